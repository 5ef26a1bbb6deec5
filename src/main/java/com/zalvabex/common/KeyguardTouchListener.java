/*
 * A single callback that sees each touch before the children; it cannot stop dispatch.
 */
package com.zalvabex.common;

import android.view.MotionEvent;

/**
 * Sees every touch that reaches KeyguardHostView, before its children do.
 */
public interface KeyguardTouchListener {
    void handleTouch(MotionEvent event);
}
