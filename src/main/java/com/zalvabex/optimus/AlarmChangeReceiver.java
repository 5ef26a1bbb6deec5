/*
 * A broadcast receiver bound to one AlarmText. The filter it is registered with decides which
 * broadcasts reach it, and each one triggers updateText.
 */
package com.zalvabex.optimus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the alarm text on every broadcast it receives; the intent's action and extras are
 * ignored.
 */
class AlarmChangeReceiver extends BroadcastReceiver {
    final AlarmText alarmText;

    AlarmChangeReceiver(AlarmText alarmText) {
        this.alarmText = alarmText;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.alarmText.updateText();
    }
}
