/*
 * Relays focus changes of the home-intercept window to the controller. Gaining focus while
 * keyguardFlagsSet is true posts an immediate hide of the forced status bar, and losing focus
 * cancels any pending hide.
 */
package com.zalvabex.common;

class FocusCallback implements OnWindowFocusChangedListener {

    final LockscreenController controller;

    FocusCallback(LockscreenController controller) {
        this.controller = controller;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (controller.keyguardFlagsSet) {
                controller.handler.sendEmptyMessage(LockscreenHandler.HIDE_LOCKSCREEN_STATUSBAR_FLAGS);
            }
        } else {
            controller.handler.removeMessages(LockscreenHandler.HIDE_LOCKSCREEN_STATUSBAR_FLAGS);
        }
    }
}
