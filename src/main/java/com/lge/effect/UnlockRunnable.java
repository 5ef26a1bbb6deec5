/*
 * Posted by scheduleGoToUnlock. It asks the keyguard host for the unlock screen with a new
 * UnlockCallback, and logs any exception rather than letting it reach the message loop.
 */
package com.lge.effect;

class UnlockRunnable implements Runnable {
    final LockScreenEffectView owner;

    UnlockRunnable(final LockScreenEffectView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.keyguardHost.goToUnlockScreen(new UnlockCallback(this));
            Logger.logDebug("LgeLockScreenEffect", "goToUnlockScreen() ");
        } catch (final Exception e) {
            Logger.logErrorMessage("LgeLockScreenEffect", "goToUnlockScreen() has been executed.");
        }
    }
}
