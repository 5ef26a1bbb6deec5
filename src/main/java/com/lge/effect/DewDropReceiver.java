package com.lge.effect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DewDropReceiver extends BroadcastReceiver {

    final DewDropEffectContainer container;

    DewDropReceiver(DewDropEffectContainer parentContainer) {
        container = parentContainer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Clearing dewDropBitmap lets retryRunnable, which skips while a bitmap exists, take a new
        // screenshot, with a full retry budget.
        if ("com.sampledev.lockscreen.optimus.ACTION_LOCKSCREEN_SHOWN".equals(action) && container.needsRefresh) {
            container.dewDropBitmap = null;
            container.retryCount = 0;
            container.dewDropView.post(container.retryRunnable);
        }
    }

}
