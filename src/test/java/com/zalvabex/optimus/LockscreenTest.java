/*
 * Exercises the lock path end to end. On screen off, LGLockscreenService plays the effect's lock
 * sound and starts LGLockscreenActivity. MainActivity starts and stops that service with the
 * enable setting. While the service lives, it holds the system keyguard disabled. Sounds are
 * checked on the service's private soundPool by reflection.
 */
package com.zalvabex.optimus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;

import com.zalvabex.common.KeyguardHostView;
import com.zalvabex.common.StringIds;
import com.zalvabex.common.ViewIds;
import com.zalvabex.common.settings.LockscreenSettings;
import com.zalvabex.common.settings.ScreenTaps;
import com.zalvabex.security.SecurityCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LockscreenTest {
    @Test
    public void screenOffPlaysTheLockSoundAndOpensTheLockscreen() {
        LGLockscreenService service = Robolectric.buildService(LGLockscreenService.class).create().get();

        // The broadcast is only queued here; idling the main looper is what runs the service's
        // receiver before the checks.
        service.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        SoundPool pool = ReflectionHelpers.getField(service, "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.particle_lock));
        // The started intent is resolved through the package manager, so the check holds whether
        // it is explicit or matched by action.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LGLockscreenActivity.class.getName(),
                service.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void mainScreenRunsTheLockServiceWhileEnabled() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup alone starts the service, so the enable setting starts out on.
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(LGLockscreenService.class.getName(),
                main.getPackageManager().resolveService(started, 0).serviceInfo.name);

        ScreenTaps.tap(main, main.getString(StringIds.preference_key_enable_lockscreen));
        assertFalse(LockscreenSettings.isLockscreenEnabled(main));
        // The intents are compared by action, so stopping must use the same action as starting.
        assertEquals(started.getAction(), shadowOf(main).getNextStoppedService().getAction());
    }

    @Test
    public void serviceHoldsTheSystemKeyguardDisabledWhileTheSettingIsOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyguardManager.KeyguardLock system = ((KeyguardManager) main.getSystemService(Context.KEYGUARD_SERVICE))
                .newKeyguardLock("test");
        ServiceController<LGLockscreenService> first = Robolectric.buildService(LGLockscreenService.class).create();
        // Create alone disables the keyguard, and destroy alone restores it.
        assertFalse(shadowOf(system).isEnabled());
        first.destroy();
        assertTrue(shadowOf(system).isEnabled());

        LGLockscreenService service = Robolectric.buildService(LGLockscreenService.class).create().get();
        assertFalse(shadowOf(system).isEnabled());
        // With the setting now off, the next screen off re-enables the system keyguard while the
        // service is still alive.
        ScreenTaps.tap(main, main.getString(StringIds.preference_key_disable_system_locker));
        assertFalse(LockscreenSettings.isForceDisableSystemLocker(main));
        service.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(system).isEnabled());
    }

    @Test
    public void lockSoundFollowsTheEffect() {
        LGLockscreenService service = Robolectric.buildService(LGLockscreenService.class).create().get();
        // Listed in effect order, so effect n plays sounds[n - 1]; for example, effect 3 plays
        // particle_lock.
        int[] sounds = {R.raw.dewdrop_lock, R.raw.ripple_lock, R.raw.whitehole_lock, R.raw.particle_lock, R.raw.crystal_lock};
        for (int effect = 1; effect <= 5; effect++) {
            PreferenceStore.saveEffect(service, effect);
            service.playLockSound();
            SoundPool pool = ReflectionHelpers.getField(service, "soundPool");
            assertTrue(shadowOf(pool).wasResourcePlayed(sounds[effect - 1]));
        }
        // An effect outside 1 to 5 must throw IllegalArgumentException, and fail() catches a
        // silent return.
        PreferenceStore.saveEffect(service, 100);
        try {
            service.playLockSound();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void unlockFinishesTheLockscreen() {
        LGLockscreenActivity activity = Robolectric.buildActivity(LGLockscreenActivity.class).setup().get();
        LockscreenController controller = ReflectionHelpers.getField(activity, "controller");
        assertNotNull((KeyguardHostView) controller.mWindowView.findViewById(ViewIds.keyguard_host_view));

        // A one-element array lets the anonymous callback set a flag, since captured locals must
        // be effectively final.
        final boolean[] unlocked = new boolean[1];
        activity.goToUnlockScreen(true, new SecurityCallback() {
            @Override
            public void onUnlocked() {
                unlocked[0] = true;
            }

            @Override
            public void onUnlockCancelled() {
            }
        });
        // Both hold right after the call, so this unlock completes within goToUnlockScreen.
        assertTrue(unlocked[0]);
        assertTrue(activity.isFinishing());
    }
}
