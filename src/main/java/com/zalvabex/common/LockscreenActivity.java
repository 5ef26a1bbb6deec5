/*
 * Forwards each lifecycle step to the controller and publishes itself through a static as the
 * app's key handler. HomeLauncher reads that static to tell whether the lockscreen is open. The
 * screen-timeout timer runs only between onResume and onPause. goToUnlockScreen ends the
 * lockscreen once the unlock goes through.
 */
package com.zalvabex.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zalvabex.security.SecurityCallback;

/**
 * The lockscreen: forwards its lifecycle to the controller that createController() returns.
 */
public abstract class LockscreenActivity extends Activity implements KeyHandler {
    /**
     * Holds the most recently created lockscreen; it is null once that instance is destroyed.
     */
    private static KeyHandler keyHandler;

    public AppFocusMonitor listeners = new AppFocusMonitor();
    protected LockscreenController controller;
    ScreenTimeoutManager timeoutManager;

    protected abstract LockscreenController createController();

    public static KeyHandler getKeyHandler() {
        return keyHandler;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, which gives a height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyHandler = this;
        timeoutManager = new ScreenTimeoutManager(this);
        controller = createController();
        // The controller is created after the timeout manager and then receives onCreate before
        // any other lifecycle call.
        controller.onCreate(savedInstanceState);
    }

    /**
     * A screen-off while the lockscreen is open shows it again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        controller.onShow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        controller.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.resume();
        controller.disableStatusBar();
        // The timer starts after the controller has resumed and the status bar is disabled.
        timeoutManager.startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer stops before the controller pauses.
        timeoutManager.stopTimer();
        controller.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.onStop();
    }

    @Override
    protected void onDestroy() {
        controller.cancelAutoHide();
        controller.onDestroy();
        // Cleared only if no newer lockscreen has replaced it, so a new instance created before
        // the old one is destroyed keeps its handler.
        if (keyHandler == this) {
            keyHandler = null;
        }
        super.onDestroy();
    }

    /**
     * This version has no security screen, so the unlock goes through at once: the callback hears
     * it, the controller dismisses, and the lockscreen finishes.
     */
    public void goToUnlockScreen(boolean animate, SecurityCallback callback) {
        // The order matters: the callback hears the unlock first, then the controller dismisses
        // and restores the status bar, and the activity finishes last.
        callback.onUnlocked();
        controller.onDismiss();
        controller.restoreStatusBar();
        finish();
    }

    /**
     * Back, menu and search stay on the lockscreen; other keys (volume, power) go on.
     */
    @Override
    public boolean handleKey(int keyCode, KeyEvent event) {
        // Returning true consumes the key; every other key code returns false.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    /**
     * Back does nothing here.
     */
    @Override
    public void onBackPressed() {
    }
}
