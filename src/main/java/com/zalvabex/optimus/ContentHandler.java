/*
 * Main-thread handler that fades the activity content view out on message 1005. Once that view has
 * drawn or is hidden, ShownCallback clears the shown flag and sends the lockscreen-shown
 * broadcast.
 */
package com.zalvabex.optimus;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.lge.effect.Logger;

class ContentHandler extends Handler {
    final LockscreenController owner;

    ContentHandler(LockscreenController lockscreenController) {
        this.owner = lockscreenController;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // showContentView(false) sends this 200 ms delayed, and showContentView(true) removes
            // it, so a quick resume then pause cancels the fade. Other message codes are ignored.
            case 1005:
                this.owner.activityContentView.setAlpha(0.0f);
                this.owner.activityContentView.invalidate();
                this.owner.activityContentView.addCallback(new ShownCallback(this));
                Logger.logInfo("LGLockscreen", "hide content view, time = " + SystemClock.uptimeMillis());
                return;
            default:
                return;
        }
    }
}
