/*
 * Makes one screenshot attempt for the container. While attempts fail and root is present, it
 * reposts itself on the view 100 ms later; otherwise it settles on the screenshot or the
 * background, renders it and records whether it must be refreshed.
 */
package com.lge.effect;

import android.graphics.Bitmap;

import com.zalvabex.optimus.RootService;
import com.zalvabex.optimus.LockscreenController;

class CrystalRetryRunnable implements Runnable {

    final CrystalEffectContainer container;

    CrystalRetryRunnable(CrystalEffectContainer parentContainer) {
        container = parentContainer;
    }

    @Override
    public void run() {
        Logger.logInfo("crystal", "mRunnableRefreshCrystal.run()");
        // Returns if a screenshot is already held, so extra queued posts do nothing.
        if (container.crystalBitmap != null) {
            return;
        }

        Bitmap resultBitmap = RootService.takeScreenshot(container.context, container.crystalView.getWidth(),
                container.crystalView.getHeight());

        container.retryCount += 1;
        // Without root no retry is made: the first failure falls back to bgBitmap, which itself
        // may still be null.
        if (resultBitmap == null && container.retryCount <= 5 && RootService.hasRoot()) {
            container.crystalView.postDelayed(container.retryRunnable, 100);
        } else {
            if (resultBitmap == null) {
                resultBitmap = container.bgBitmap;
            }
            container.crystalBitmap = resultBitmap;
            container.renderer.setLockScreenBitmap(resultBitmap);
            container.crystalView.requestRender();
            if (LockscreenController.sContentShown) {
                container.needsRefresh = true;
            } else {
                container.needsRefresh = false;
            }
        }
    }
}
