/*
 * Runnable that calls the page's effectCallback.refresh, which DragTriggerListener leaves empty.
 */
package com.lge.effect;

class ShortcutRefreshRunnable implements Runnable {
    final LockScreenEffectView owner;

    ShortcutRefreshRunnable(final LockScreenEffectView owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.effectCallback.refresh();
    }
}
