/*
 * Frame layout that hosts the keyguard view in the overlay window. It reports each finished draw
 * and each focus change to optional listeners and routes key presses to the activity's key
 * handler.
 */
package com.zalvabex.optimus;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lge.effect.Logger;
import com.zalvabex.common.LockscreenActivity;

public class LockscreenWindowView extends FrameLayout {
    private OnDrawnListener mOnDrawnListener;
    private OnFocusChangedListener mOnWindowFocusChangedListener;

    public LockscreenWindowView(Context context, View view) {
        super(context);
        addView(view);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the listener sees a complete frame. It fires on every draw until
        // cleared with null.
        super.dispatchDraw(canvas);
        if (this.mOnDrawnListener != null) {
            this.mOnDrawnListener.onDrawn();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.logInfo("key", "onKeyDown, keyCode = " + keyCode);
        // With no key handler the key is still reported as handled by returning true, so default
        // key handling does not see it. Key up follows the same rule.
        return LockscreenActivity.getKeyHandler() != null ? LockscreenActivity.getKeyHandler().handleKey(keyCode, event) : true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.logInfo("key", "onKeyUp, keyCode = " + keyCode);
        return LockscreenActivity.getKeyHandler() != null ? LockscreenActivity.getKeyHandler().handleKey(keyCode, event) : true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (this.mOnWindowFocusChangedListener != null) {
            this.mOnWindowFocusChangedListener.onFocusChanged(hasWindowFocus);
        }
    }

    public void setOnDrawnListener(OnDrawnListener onDrawnListener) {
        this.mOnDrawnListener = onDrawnListener;
    }

    public void setOnWindowFocusChangedListener(OnFocusChangedListener onFocusChangedListener) {
        this.mOnWindowFocusChangedListener = onFocusChangedListener;
    }
}
