/*
 * Lets the renderer forward touch events and set two completion listeners, which the callbacks use
 * to update belowViewInvisible.
 */
package com.lge.dewdrop;

import android.view.MotionEvent;

import com.lge.widget.CompletionListener;

public interface DewDropTouchHandler {
    void setCompletionListener(CompletionListener listener);

    boolean onTouchEvent(MotionEvent event);

    void setBelowViewListener(CompletionListener listener);
}
