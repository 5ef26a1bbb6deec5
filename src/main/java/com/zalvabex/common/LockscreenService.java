/*
 * A sticky background service that registers the screen-off receiver and the keep-alive receiver
 * on create and removes both on destroy. It also holds a KeyguardLock that disables or re-enables
 * the system keyguard. The lock is updated at creation and again on each screen-off, so a settings
 * change takes effect at the next screen-off. On destroy the system keyguard is always re-enabled.
 */
package com.zalvabex.common;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.zalvabex.common.settings.LockscreenSettings;
import com.zalvabex.common.settings.MoreConfigActivity;
import com.zalvabex.common.settings.SoundActivity;
import com.zalvabex.optimus.RootService;

/**
 * Runs while the lockscreen is enabled: when the screen goes off it plays the lock sound (if sound
 * is on) and opens the lockscreen activity (the one answering StringIds.action_lockscreen).
 * While it runs, the system keyguard stays disabled if "disable the system lock screen" is on.
 */
public abstract class LockscreenService extends Service {
    private KeyguardManager.KeyguardLock keyguardLock;
    private final BroadcastReceiver keepAliveReceiver = new KeepAliveReceiver(this);
    /**
     * Forwards each screen-off broadcast to onScreenOff.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onScreenOff();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LockscreenLog.info("RTS", "onCreate");
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // The keep-alive receiver listens on an action supplied by MoreConfigActivity.
        registerReceiver(keepAliveReceiver, new IntentFilter(MoreConfigActivity.getKeepAliveAction(this)));
        if (requiresRoot()) {
            RootService.requestRoot(this);
        }
        // The tag names this service's lock.
        keyguardLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("RTS");
        updateSystemKeyguard();
        // Off by default; when the preference is set, the service goes to the foreground at once.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("keep_alive", false)) {
            startKeepAlive();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound.
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        unregisterReceiver(keepAliveReceiver);
        // Leaving the keyguard disabled after the service stops would keep the system lock off.
        keyguardLock.reenableKeyguard();
        super.onDestroy();
    }

    void onScreenOff() {
        LockscreenLog.info("RTS", "screen off");
        updateSystemKeyguard();
        if (SoundActivity.isSoundEnabled(this)) {
            playLockSound();
        }
        Intent intent = new Intent(getString(StringIds.action_lockscreen));
        // Limiting the intent to this package keeps the lockscreen action from resolving to
        // another app.
        intent.setPackage(getPackageName());
        // Required to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void updateSystemKeyguard() {
        if (LockscreenSettings.isForceDisableSystemLocker(this)) {
            keyguardLock.disableKeyguard();
        } else {
            keyguardLock.reenableKeyguard();
        }
    }

    /**
     * Empty by default; subclasses supply the sound.
     */
    protected void playLockSound() {
    }

    /**
     * Whether the lockscreen needs the root process; it is requested when the service starts.
     */
    protected boolean requiresRoot() {
        return false;
    }

    /**
     * Keeps the service in the foreground (an ongoing notification) so the system does not kill it.
     */
    void startKeepAlive() {
        // Notification id 1; the title is the app's label.
        startForeground(1, new Notification.Builder(this).setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager())).build());
    }
}
