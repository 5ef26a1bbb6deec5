/*
 * Click handler that fades the page's background layer back to alpha 1, unless owner.clickEnabled
 * is false.
 */
package com.lge.effect;

import android.view.View;

class EffectClickListener implements View.OnClickListener {
    final LockScreenEffectView owner;

    EffectClickListener(final LockScreenEffectView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.clickEnabled) {
            owner.showLockScreenViews();
        }
    }

}
