/*
 * Attached to every background fade. When a fade ends, including after a cancel, it sets the touch
 * guide text's layer type back to none if that view exists.
 */
package com.lge.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LayerResetListener extends AnimatorListenerAdapter {
    final LockScreenEffectView owner;

    LayerResetListener(final LockScreenEffectView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        if (owner.touchGuideText != null) {
            owner.touchGuideText.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

}
