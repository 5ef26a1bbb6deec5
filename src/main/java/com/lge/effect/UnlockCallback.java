/*
 * The callback passed with each unlock request. On success it tells the page's current effect that
 * the screen is off and resets the drag layer; on cancel it does nothing.
 */
package com.lge.effect;

import com.zalvabex.security.SecurityCallback;

class UnlockCallback implements SecurityCallback {
    final UnlockRunnable unlockRunnable;

    UnlockCallback(final UnlockRunnable unlockRunnable) {
        this.unlockRunnable = unlockRunnable;
    }

    @Override
    public void onUnlockCancelled() {
    }

    @Override
    public void onUnlocked() {

        if (unlockRunnable.owner.effect != null) {
            unlockRunnable.owner.effect.onScreenTurnedOff();
        }

        if (unlockRunnable.owner.lockDragLayer != null) {
            unlockRunnable.owner.lockDragLayer.reset();
        }
    }
}
