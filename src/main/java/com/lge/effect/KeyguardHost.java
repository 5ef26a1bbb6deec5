/*
 * Gives the effect page access to the host's wallpaper, unlock and host views, forwards
 * configuration changes, and requests the unlock screen with a SecurityCallback.
 */
package com.lge.effect;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.zalvabex.security.SecurityCallback;

/**
 * What the effect page needs from the lock screen that holds it.
 */
public interface KeyguardHost {
    View getWallpaperView();

    void onOrientationChanged(Configuration configuration);

    void goToUnlockScreen(SecurityCallback callback);

    ViewGroup getUnlockLayer();

    View getHostView();
}
