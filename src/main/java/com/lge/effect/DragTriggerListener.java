/*
 * Connects the drag layer to the lock screen page. When the drag layer fires a trigger for handle
 * index 10, it fades a visible emergency call button to alpha 0 over 300 ms and then schedules the
 * move to the unlock screen. Its other callbacks are empty, and the page also keeps it as its
 * EffectCallback.
 */
package com.lge.effect;

import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lge.widget.LockDragLayerEffect;
import com.lge.widget.OnTriggerListener;

class DragTriggerListener implements EffectCallback, OnTriggerListener {
    final LockScreenEffectView owner;
    private final LockDragLayerEffect dragLayer;

    DragTriggerListener(final LockScreenEffectView owner, final LockDragLayerEffect dragLayer) {
        this.owner = owner;
        this.dragLayer = dragLayer;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onStateChanged(final View v, final int handleIndex, final int scrollState) {
    }

    @Override
    public void onTrigger(final View v, final int handleIndex, final int scrollState) {
        if (handleIndex == 10) {
            if (owner.emergencyCallButton.getVisibility() == View.VISIBLE) {
                owner.setButtonAlpha(0.0f, true, 300, new LinearInterpolator());
            }
            // Waits 550 ms first if the drag layer is still animating, otherwise posts at once.
            owner.scheduleGoToUnlock();
        }
    }

    @Override
    public void initialize() {
    }
}
