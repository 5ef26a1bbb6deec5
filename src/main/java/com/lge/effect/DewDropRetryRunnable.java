/*
 * Makes one screenshot attempt for the container and reposts itself on the view every 100 ms while
 * attempts fail, up to a count of 5. After that, or on success, it stores the result, hands it to
 * the renderer, requests a frame and sets needsRefresh.
 */
package com.lge.effect;

import android.graphics.Bitmap;

import com.zalvabex.optimus.RootService;
import com.zalvabex.optimus.LockscreenController;

class DewDropRetryRunnable implements Runnable {

    final DewDropEffectContainer container;

    DewDropRetryRunnable(DewDropEffectContainer parentContainer) {
        container = parentContainer;
    }

    @Override
    public void run() {
        Logger.logInfo("dewdrop", "mRunnableRefreshDewDrop.run()");
        // Stops at once if a screenshot already exists, so duplicate queued posts are harmless.
        if (container.dewDropBitmap != null) {
            return;
        }

        Bitmap resultBitmap = RootService.takeScreenshot(container.context, container.dewDropView.getWidth(),
                container.dewDropView.getHeight());

        container.retryCount += 1;
        // Retries whether or not root is present, so six attempts in total follow onScreenTurnedOn
        // before giving up.
        if (resultBitmap == null && container.retryCount <= 5) {
            container.dewDropView.postDelayed(container.retryRunnable, 100);
        } else {
            // After the last failure, bgBitmap is used only when root is present; otherwise null
            // is stored and passed to the renderer, so dewDropBitmap stays null and a later
            // onScreenTurnedOn tries again.
            if (resultBitmap == null && RootService.hasRoot()) {
                resultBitmap = container.bgBitmap;
            }
            container.dewDropBitmap = resultBitmap;
            container.renderer.setLockScreenBitmap(resultBitmap);
            container.dewDropView.requestRender();
            // needsRefresh also depends on a background existing, whatever image was stored above.
            if (container.bgBitmap != null && LockscreenController.sContentShown) {
                    container.needsRefresh = true;
                } else {
                    container.needsRefresh = false;
                }
        }
    }

}
