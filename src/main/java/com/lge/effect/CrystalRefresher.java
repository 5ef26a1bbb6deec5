/*
 * Replaces the renderer's lock-screen image with a new screenshot, reposting itself on the
 * container's handler 800 ms later.
 */
package com.lge.effect;

import android.graphics.Bitmap;

import com.zalvabex.optimus.RootService;

class CrystalRefresher implements Runnable {

    final CrystalEffectContainer container;

    CrystalRefresher(CrystalEffectContainer parentContainer) {
        container = parentContainer;
    }

    @Override
    public void run() {
        // Returning here also ends the repost chain.
        if (container.firstFrame || !container.drawn || container.suspended) {
            return;
        }

        Logger.logInfo("crystal", "mRunnableRefreshingLockScreenImage");

        Bitmap resultBitmap = RootService.takeScreenshot(container.context, container.crystalView.getWidth(),
                container.crystalView.getHeight());

        if (resultBitmap != null) {
            container.renderer.setLockScreenBitmap(resultBitmap);
        }

        container.refreshCount += 1;

        // refreshCount is never reset here: starting from 0, the runs at counts 1 and 2 repost and
        // the third does not, giving three screenshots.
        if (container.refreshCount < 3) {
            container.handler.postDelayed(this, 800);
        }
    }

}
