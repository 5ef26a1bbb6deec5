package com.lge.effect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class CrystalReceiver extends BroadcastReceiver {

    final CrystalEffectContainer container;

    CrystalReceiver(CrystalEffectContainer parentContainer) {
        container = parentContainer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.sampledev.lockscreen.optimus.ACTION_LOCKSCREEN_SHOWN".equals(action)) {
            Log.i("crystal",
                    "onReceive, action = com.sampledev.lockscreen.optimus.ACTION_LOCKSCREEN_SHOWN, mNeedToRefreshCrystalDrawable = "
                            + container.needsRefresh);
            // Clearing crystalBitmap lets retryRunnable, which skips while a bitmap exists, take a
            // new one. retryCount is not reset, so a spent budget falls back at once.
            if (container.needsRefresh) {
                container.crystalBitmap = null;
                container.crystalView.post(container.retryRunnable);
            }
        }
    }

}
