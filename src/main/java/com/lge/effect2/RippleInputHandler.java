/*
 * Contract for an effect input handler that consumes touch events, adds and removes
 * EffectListeners, and can be cancelled.
 */
package com.lge.effect2;

import android.view.MotionEvent;

import com.lge.widget.EffectListener;

public abstract interface RippleInputHandler {
  public abstract boolean handleTouch(MotionEvent event);

  public abstract void addListener(EffectListener listener);

  public abstract void removeListener(EffectListener listener);

  public abstract void cancel();
}
