/*
 * Receives broadcasts for the service and acts only on the keep-alive action. The boolean
 * "keep_alive" extra then either starts keep-alive mode or drops the service's foreground state.
 */
package com.zalvabex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvabex.common.settings.MoreConfigActivity;

class KeepAliveReceiver extends BroadcastReceiver {

    final LockscreenService service;

    KeepAliveReceiver(LockscreenService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LockscreenLog.info("RTS", "onReceive, action: " + action);

        // Calling equals on the configured action means a null intent action simply fails to
        // match, and any other action is ignored.
        if (MoreConfigActivity.getKeepAliveAction(service).equals(action)) {
            // A missing extra reads as false, so it takes the stopForeground branch, which also
            // removes the notification.
            boolean keepAlive = intent.getBooleanExtra("keep_alive", false);
            if (keepAlive)
                service.startKeepAlive();
            else
                service.stopForeground(true);
        }
    }
}
