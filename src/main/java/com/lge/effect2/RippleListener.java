/*
 * Effect listener that sets the renderer's restoreScale flag to true on every event; it never
 * clears the flag.
 */
package com.lge.effect2;

import com.lge.widget.EffectListener;

class RippleListener implements EffectListener {
    final RippleRenderer2 renderer;

    RippleListener(RippleRenderer2 renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onEvent() {
        renderer.restoreScale = true;
    }
}
