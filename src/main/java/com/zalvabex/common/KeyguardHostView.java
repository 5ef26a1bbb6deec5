/*
 * Shows every touch to an optional listener and every inset change to another optional listener.
 * Both run before the normal FrameLayout handling, which goes on unchanged either way.
 */
package com.zalvabex.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Root of the lockscreen layout: shows every touch to the controller before the children get it,
 * and passes on the system window insets.
 */
public class KeyguardHostView extends FrameLayout {
    private KeyguardTouchListener touchListener;
    private InsetChangedListener insetChangedListener;

    public KeyguardHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchListener(KeyguardTouchListener listener) {
        touchListener = listener;
    }

    public void setInsetChangedListener(InsetChangedListener listener) {
        insetChangedListener = listener;
    }

    /**
     * The window flag set by the caller shows or hides the bar.
     */
    public void setStatusBarVisible(boolean visible, Runnable done) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            // The listener's work has no effect on dispatch: the children still get the event.
            touchListener.handleTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (insetChangedListener != null) {
            // The listener sees the insets before the layout applies them.
            insetChangedListener.onInsetsChanged(insets);
        }
        return super.fitSystemWindows(insets);
    }
}
