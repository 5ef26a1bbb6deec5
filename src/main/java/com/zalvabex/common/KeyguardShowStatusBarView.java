/*
 * Handles swipes that start on the top strip. When the setting is off, every touch goes to the
 * unlock layer. When it is on, the strip keeps every touch and asks for the status bar on a
 * downward drag.
 */
package com.zalvabex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalvabex.common.settings.SystemUIActivity;

/**
 * A strip along the top of the lockscreen: a swipe down from it shows the status bar, when the
 * System UI setting allows it. Other touches go on to the unlock layer.
 */
public class KeyguardShowStatusBarView extends View {
    private StatusBarCallback callback;
    private UnlockLayer unlockLayer;
    private float downY;

    public KeyguardShowStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(StatusBarCallback callback) {
        this.callback = callback;
    }

    public void setUnlockLayer(UnlockLayer unlockLayer) {
        this.unlockLayer = unlockLayer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!SystemUIActivity.isSwipeShowStatusbar(getContext())) {
            // If no unlock layer is set, the touch is not consumed.
            return unlockLayer != null && unlockLayer.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts. For example, with a slop of 24 pixels, a
                // touch-down at y 10 and a move to y 40 give 30 > 24, and the flag is set. It is
                // set again on each later move past the slop.
                if (event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    callback.setFullscreenFlag(true);
                }
                break;
        }
        return true;
    }
}
