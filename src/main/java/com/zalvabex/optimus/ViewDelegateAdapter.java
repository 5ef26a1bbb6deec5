package com.zalvabex.optimus;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.lge.effect.s;
import com.zalvabex.security.SecurityCallback;

/**
 * Hands the controller's wallpaper, unlock layer and host views to the caller, and passes unlock
 * requests to the activity.
 */
class ViewDelegateAdapter implements com.elvishew.a.a.a.a {
    final LockscreenController owner;

    ViewDelegateAdapter(LockscreenController lockscreenController) {
        this.owner = lockscreenController;
    }

    @Override
    public View a() {
        return this.owner.getWallpaperView();
    }

    @Override
    public void a(Configuration configuration) {
        // Only logs; nothing is recreated here.
        s.a("LGLockscreen", "recreateMe");
    }

    @Override
    public void a(SecurityCallback securityCallback) {
        s.a("LGLockscreen", "goToUnlockScreen");
        this.owner.activity.goToUnlockScreen(true, securityCallback);
    }

    @Override
    public ViewGroup b() {
        return this.owner.getUnlockLayer();
    }

    @Override
    public View c() {
        return this.owner.getKeyguardHostView();
    }
}
