/*
 * Listens for ACTION_LOCKSCREEN_SHOWN. When the container marked its screenshot as taken while
 * content was shown, it drops that screenshot and queues the container's retry runnable on the
 * view to take a fresh one.
 */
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
        // Other actions are ignored; when needsRefresh is false the broadcast is only logged.
        if ("com.sampledev.lockscreen.optimus.ACTION_LOCKSCREEN_SHOWN".equals(action)) {
            Log.i("crystal",
                    "onReceive, action = com.sampledev.lockscreen.optimus.ACTION_LOCKSCREEN_SHOWN, mNeedToRefreshCrystalDrawable = "
                            + container.needsRefresh);
            // Clearing crystalBitmap lets retryRunnable, which skips while a bitmap exists, take a
            // new one, with a full retry budget.
            if (container.needsRefresh) {
                container.crystalBitmap = null;
                container.retryCount = 0;
                container.crystalView.post(container.retryRunnable);
            }
        }
    }

}
