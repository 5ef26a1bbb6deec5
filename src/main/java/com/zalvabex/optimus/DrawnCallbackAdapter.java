/*
 * Reacts to the overlay window's first draw by unhooking itself and copying the overlay into the
 * content view's background.
 */
package com.zalvabex.optimus;

import com.lge.effect.Logger;

class DrawnCallbackAdapter implements OnDrawnListener {
    final LockscreenController owner;

    DrawnCallbackAdapter(LockscreenController lockscreenController) {
        this.owner = lockscreenController;
    }

    @Override
    public void onDrawn() {
        Logger.logInfo("LGLockscreen", "LockscreenWindowView first drawn... =======================");
        if (this.owner.mWindowView != null) {
            // Clearing the listener first stops every later frame from re-rendering the bitmap.
            this.owner.mWindowView.setOnDrawnListener(null);
            this.owner.refreshContentView();
        }
    }
}
