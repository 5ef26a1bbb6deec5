/*
 * Runs after the content view fades out. It clears the shown flag and sends the lockscreen-shown
 * broadcast through the controller's context.
 */
package com.zalvabex.optimus;

import android.content.Intent;

class ShownCallback implements Callback {
    final ContentHandler handler;

    ShownCallback(ContentHandler contentHandler) {
        this.handler = contentHandler;
    }

    @Override
    public void onDone() {
        LockscreenController.sContentShown = false;
        this.handler.owner.context.sendBroadcast(new Intent("com.sampledev.lockscreen.optimus.ACTION_LOCKSCREEN_SHOWN"));
    }
}
