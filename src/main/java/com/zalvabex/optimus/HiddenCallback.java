/*
 * Runs after the content view has drawn. It makes the overlay window transparent and lets touches
 * and focus pass through it, so the activity's content view, which carries the overlay snapshot,
 * is what shows.
 */
package com.zalvabex.optimus;

import android.os.SystemClock;
import android.view.WindowManager;

import com.lge.effect.Logger;

class HiddenCallback implements Callback {
    final LockscreenController owner;

    HiddenCallback(LockscreenController lockscreenController) {
        this.owner = lockscreenController;
    }

    @Override
    public void onDone() {
        // Does nothing once removeWindow has nulled the view, since updateViewLayout needs a view
        // that is still attached.
        if (this.owner.mWindowView != null) {
            this.owner.mLayout.alpha = 0.0f;
            // showContentView(false) clears both.
            this.owner.mLayout.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            this.owner.mLayout.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            this.owner.mWindowManager.updateViewLayout(this.owner.mWindowView, this.owner.mLayout);
            Logger.logInfo("LGLockscreen", "hide lockscreen window. time = " + SystemClock.uptimeMillis());
        }
    }
}
