/*
 * Completion listener that sets belowViewInvisible back to false; the shrink animation registers
 * it as the below-view listener while its alpha is still fading.
 */
package com.lge.dewdrop;

import com.lge.widget.CompletionListener;

class BelowViewShownCallback implements CompletionListener {
    final DewDropRenderer renderer;

    BelowViewShownCallback(DewDropRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onComplete() {
        this.renderer.belowViewInvisible = false;
    }
}
