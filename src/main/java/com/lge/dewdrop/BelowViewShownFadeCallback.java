/*
 * Clears belowViewInvisible just like BelowViewShownCallback; the shrink animation registers this
 * one when it ends while the view below is hidden.
 */
package com.lge.dewdrop;

import com.lge.widget.CompletionListener;

class BelowViewShownFadeCallback implements CompletionListener {
    final DewDropRenderer renderer;

    BelowViewShownFadeCallback(DewDropRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onComplete() {
        this.renderer.belowViewInvisible = false;
    }
}
