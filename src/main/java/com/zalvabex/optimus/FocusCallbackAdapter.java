/*
 * Forwards overlay window focus changes unchanged to LockscreenController.setHasWindowFocus.
 */
package com.zalvabex.optimus;

class FocusCallbackAdapter implements OnFocusChangedListener {
    final LockscreenController owner;

    FocusCallbackAdapter(LockscreenController lockscreenController) {
        this.owner = lockscreenController;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        this.owner.setHasWindowFocus(hasFocus);
    }
}
