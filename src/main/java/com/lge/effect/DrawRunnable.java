/*
 * A Runnable that LockScreenEffectView posts after each draw pass; it calls the current effect's
 * drawFrame, if there is one, with that pass's canvas and step 0.
 */
package com.lge.effect;

import android.graphics.Canvas;

class DrawRunnable implements Runnable {
    final LockScreenEffectView owner;
    private final Canvas canvas;

    DrawRunnable(final LockScreenEffectView owner, final Canvas canvas) {
        this.owner = owner;
        this.canvas = canvas;
    }

    @Override
    public void run() {
        if (owner.effect != null) {
            owner.effect.drawFrame(canvas, 0);
        }
    }
}
