/*
 * Refreshes its DateView whenever any intent it is registered for arrives, ignoring the intent's
 * contents.
 */
package com.zalvabex.optimus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DateChangeReceiver extends BroadcastReceiver {
    final DateView dateView;

    DateChangeReceiver(DateView dateView) {
        this.dateView = dateView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.dateView.updateDate();
    }
}
