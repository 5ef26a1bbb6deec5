/*
 * Routes three delayed-message codes back to LockscreenController: make the intercept window
 * focusable, re-add it, and clear the forced status bar. Unknown codes are ignored.
 */
package com.zalvabex.common;

import android.os.Handler;
import android.os.Message;

class LockscreenHandler extends Handler {

    static final int CHECK_FOCUS = 1002;
    static final int ADD_INTERCEPT_VIEW = 1003;
    static final int HIDE_LOCKSCREEN_STATUSBAR_FLAGS = 1004;
    final LockscreenController controller;

    LockscreenHandler(LockscreenController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CHECK_FOCUS:
                controller.updateHomeInterceptView();
                break;
            case ADD_INTERCEPT_VIEW:
                controller.addHomeInterceptView();
                break;
            case HIDE_LOCKSCREEN_STATUSBAR_FLAGS:
                // This is the auto-hide posted 2500 ms after setFullscreenFlag(true), and the same
                // call clearFullscreenFlag makes.
                controller.setFullscreenFlag(false);
                break;
        }
    }
}
