/*
 * Runs when ScreenTimeoutManager's delayed LOCK_SCREEN message comes due and locks the device
 * through lockNow; any other message code is ignored.
 */
package com.zalvabex.common;

import android.os.Handler;
import android.os.Message;

class TimeoutHandler extends Handler {

    final ScreenTimeoutManager timeoutManager;

    TimeoutHandler(ScreenTimeoutManager timeoutManager) {
        this.timeoutManager = timeoutManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ScreenTimeoutManager.LOCK_SCREEN:
                // The admin is checked again here because it can be deactivated between scheduling
                // and firing.
                if (timeoutManager.lockEnabled && timeoutManager.isAdminActive()) {
                    timeoutManager.policyManager.lockNow();
                }
                break;
            default:
                break;
        }
    }

}
