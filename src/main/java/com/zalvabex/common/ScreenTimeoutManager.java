/*
 * Locks the device after a configured idle timeout through the device-policy admin. startTimer
 * posts one delayed LOCK_SCREEN message to a TimeoutHandler, resetTimer restarts that delay only
 * while a message is pending, and stopTimer cancels it. The handler calls lockNow only if
 * lockEnabled is set and the admin is active.
 */
package com.zalvabex.common;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import com.zalvabex.common.settings.MoreConfigActivity;

public class ScreenTimeoutManager {
    private Context context;

    /**
     * Read by TimeoutHandler when the message fires; this class only ever sets it to true.
     */
    boolean lockEnabled = true;

    final static int LOCK_SCREEN = 1001;

    DevicePolicyManager policyManager;

    private Handler handler = new TimeoutHandler(this);

    public ScreenTimeoutManager(Context context) {
        this.context = context;
        policyManager = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    final boolean isAdminActive() {
        return policyManager.isAdminActive(new ComponentName(context, DevicePolicyReceiver.class));
    }

    public void startTimer() {
        LockscreenLog.info("ScreenTimeOut", "startTimer");
        // Clearing first leaves at most one pending lock message, so a repeated startTimer
        // restarts the countdown.
        handler.removeMessages(LOCK_SCREEN);
        int seconds = MoreConfigActivity.getScreenTimeout(context);
        if (isAdminActive() && seconds > 0) {
            // e.g. a 30 second setting posts after 30000 ms; a timeout of 0 or less, or an
            // inactive admin, leaves no timer running.
            handler.sendEmptyMessageDelayed(LOCK_SCREEN, seconds * 1000);
        }
    }

    public void stopTimer() {
        LockscreenLog.info("ScreenTimeOut", "stopTimer");
        handler.removeMessages(LOCK_SCREEN);
    }

    public void resetTimer() {
        // With no pending message this does nothing, so activity after stopTimer does not start a
        // new countdown.
        if (handler.hasMessages(LOCK_SCREEN)) {
            LockscreenLog.info("ScreenTimeOut", "resetTimer");
            handler.removeMessages(LOCK_SCREEN);
            int seconds = MoreConfigActivity.getScreenTimeout(context);
            if (isAdminActive() && seconds > 0) {
                handler.sendEmptyMessageDelayed(LOCK_SCREEN, seconds * 1000);
            }
        }
    }

    public void enableLock() {
        lockEnabled = true;
    }
}
