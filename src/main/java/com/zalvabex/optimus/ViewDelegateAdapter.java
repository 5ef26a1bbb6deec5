/*
 * Implements KeyguardHost for the effect view by forwarding wallpaper, unlock layer and host view
 * lookups, and the unlock request, to the LockscreenController and its activity.
 */
package com.zalvabex.optimus;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.lge.effect.KeyguardHost;
import com.lge.effect.Logger;
import com.zalvabex.security.SecurityCallback;

class ViewDelegateAdapter implements KeyguardHost {
    final LockscreenController owner;

    ViewDelegateAdapter(LockscreenController lockscreenController) {
        this.owner = lockscreenController;
    }

    @Override
    public View getWallpaperView() {
        return this.owner.getWallpaperView();
    }

    @Override
    public void onOrientationChanged(Configuration configuration) {
        // Orientation changes are only logged, and nothing is recreated.
        Logger.logInfo("LGLockscreen", "recreateMe");
    }

    @Override
    public void goToUnlockScreen(SecurityCallback securityCallback) {
        Logger.logInfo("LGLockscreen", "goToUnlockScreen");
        // Passes true as the first argument, together with the caller's security callback.
        this.owner.activity.goToUnlockScreen(true, securityCallback);
    }

    @Override
    public ViewGroup getUnlockLayer() {
        return this.owner.getUnlockLayer();
    }

    @Override
    public View getHostView() {
        return this.owner.getKeyguardHostView();
    }
}
