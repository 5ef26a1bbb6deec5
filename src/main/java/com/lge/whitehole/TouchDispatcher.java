/*
 * Contract for a touch handler that consumes motion events and registers or removes
 * animation-completion callbacks.
 */
package com.lge.whitehole;

import android.view.MotionEvent;

import com.lge.widget.AnimationCallback;

public abstract interface TouchDispatcher
{
  public abstract boolean handleTouch(MotionEvent event);
  
  public abstract void removeListener(AnimationCallback callback);
  
  public abstract void setListener(AnimationCallback callback);
}
