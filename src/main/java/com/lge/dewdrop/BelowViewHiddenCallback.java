/*
 * Completion listener that sets the renderer's belowViewInvisible to true; updateBelowViewFlags
 * registers it as the touch handler's completion listener.
 */
package com.lge.dewdrop;

import com.lge.widget.CompletionListener;

class BelowViewHiddenCallback implements CompletionListener {
    final DewDropRenderer renderer;

    BelowViewHiddenCallback(DewDropRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onComplete() {
        this.renderer.belowViewInvisible = true;
    }
}
