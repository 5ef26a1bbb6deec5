package com.zalvabex.optimus;

import android.os.SystemClock;
import android.view.WindowManager;

import com.lge.effect.Logger;

/**
 * Makes the overlay invisible and lets input pass to the window beneath.
 */
class HiddenCallback implements Callback {
    final LockscreenController owner;

    HiddenCallback(LockscreenController lockscreenController) {
        this.owner = lockscreenController;
    }

    @Override
    public void onDone() {
        // Does nothing once the overlay has been removed.
        if (this.owner.mWindowView != null) {
            this.owner.mLayout.alpha = 0.0f;
            // 16 is FLAG_NOT_TOUCHABLE and 8 is FLAG_NOT_FOCUSABLE;
            // createInterceptLayoutParams(false) clears both.
            this.owner.mLayout.flags |= 16;
            WindowManager.LayoutParams layoutParams = this.owner.mLayout;
            layoutParams.flags = 8 | layoutParams.flags;
            this.owner.mWindowManager.updateViewLayout(this.owner.mWindowView, this.owner.mLayout);
            Logger.logInfo("LGLockscreen", "hide lockscreen window. time = " + SystemClock.uptimeMillis());
        }
    }
}
