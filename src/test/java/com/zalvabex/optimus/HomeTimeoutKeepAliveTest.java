/*
 * Covers four lock-screen behaviours: the home key, the screen timeout, the keep-alive broadcast,
 * and a keep-alive choice stored before the service is started. pressHome stands in for the home
 * key by launching the home activity, which must finish at once, and returns whatever it started.
 * The timeout test reads the device's keyguard lock state, with the app made an active device
 * admin. The keep-alive tests read the service's foreground state from its shadow.
 */
package com.zalvabex.optimus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.zalvabex.common.DevicePolicyReceiver;
import com.zalvabex.common.ViewIds;
import com.zalvabex.common.settings.LockscreenSettings;
import com.zalvabex.common.settings.MoreConfigActivity;
import com.zalvabex.common.settings.ScreenTaps;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTimeoutKeepAliveTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns null when the home activity started nothing.
     */
    private static Intent pressHome() {
        Activity home = Robolectric.buildActivity(LGHomeLauncher.class).setup().get();
        assertTrue(home.isFinishing());
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeStaysOnTheLockscreenAndOtherwiseStartsTheChosenLauncher() {
        LockscreenSettings.setPreferredLauncher(context, "com.other.launcher", "com.other.launcher.Home");
        ActivityController<LGLockscreenActivity> lock = Robolectric.buildActivity(LGLockscreenActivity.class).setup();
        // Clears the activities started while the lock screen was being set up, so pressHome sees
        // only its own start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // While the lock screen exists, home starts nothing.
        assertNull(pressHome());

        // Once the lock activity is destroyed, home starts the stored launcher.
        lock.pause().stop().destroy();
        assertEquals(new ComponentName("com.other.launcher", "com.other.launcher.Home"), pressHome().getComponent());
    }

    @Test
    public void timeoutLocksTheDeviceThroughAdminAndATouchResetsIt() {
        // With 5 stored, a touch at 4 s must restart the count: 4 s after the touch the device is
        // still unlocked, and 2 s later, 6 s after the touch, it is locked.
        context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS).edit().putInt("screen_time_out", 5).commit();
        shadowOf((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(context, DevicePolicyReceiver.class));
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        LGLockscreenActivity activity = Robolectric.buildActivity(LGLockscreenActivity.class).setup().get();
        LockscreenController controller = ReflectionHelpers.getField(activity, "controller");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The touch goes to the host view inside the controller's overlay window, at point (10,
        // 10).
        controller.mWindowView.findViewById(ViewIds.keyguard_host_view)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(keyguard.isKeyguardLocked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void keepAliveBroadcastPutsTheServiceInAndOutOfTheForeground() {
        LGLockscreenService service = Robolectric.buildService(LGLockscreenService.class).create().get();
        Intent keepAlive = new Intent(MoreConfigActivity.getKeepAliveAction(service));
        // The same Intent is reused; the second putExtra replaces the keep_alive value.
        service.sendBroadcast(keepAlive.putExtra("keep_alive", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());

        service.sendBroadcast(keepAlive.putExtra("keep_alive", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void aServiceStartedLaterAppliesTheStoredKeepAlive() {
        MoreConfigActivity more = Robolectric.buildActivity(MoreConfigActivity.class).setup().get();
        // Each tap toggles the stored keep-alive value. A service created afterwards must apply it
        // in onCreate: after the first tap it has a foreground notification, and after the second
        // it has none.
        ScreenTaps.tap(more, "keep_alive");
        LGLockscreenService service = Robolectric.buildService(LGLockscreenService.class).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        ScreenTaps.tap(more, "keep_alive");
        service = Robolectric.buildService(LGLockscreenService.class).create().get();
        assertNull(shadowOf(service).getLastForegroundNotification());
    }
}
