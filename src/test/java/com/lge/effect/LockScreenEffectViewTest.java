/*
 * Opens the real lock screen activity once for each effect number and checks the effect page end
 * to end: the page layout, how the drag layer is wired into the renderer, and what a drag does.
 * open() writes the chosen effect, vibration and the help_text flag to preferences, starts the
 * activity, and reaches the page through controller.mKeyguardView by reflection. Drags are
 * dispatched to the activity's window view, and the main looper is idled after each drag so posted
 * work finishes. The test ends by destroying the activity and checking that no receiver for the
 * shown action remains.
 */
package com.lge.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.zalvabex.optimus.LGLockscreenActivity;
import com.zalvabex.optimus.LockscreenController;
import com.zalvabex.optimus.PreferenceStore;
import com.zalvabex.optimus.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The lock screen with the effect page of each effect: a drag past the ring unlocks, a shorter one
 * leaves it locked.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LockScreenEffectViewTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "effect {0}")
    public static Collection<Object[]> effects() {
        // Each row pairs an effect number stored through PreferenceStore with the name of the
        // field in that effect's renderer that must hold the page's drag layer.
        return Arrays.asList(new Object[][] {{1, "mTouchHandler"}, {2, "rippleController"}, {3, "touchListener"}, {4, "mEventQueue"}, {5, "listener"}});
    }

    private final int effect;
    /** The renderer's field for its input or queue object, which the drag layer must fill. */
    private final String inputField;
    private ActivityController<LGLockscreenActivity> lockScreen;
    private LGLockscreenActivity activity;

    public LockScreenEffectViewTest(int effect, String inputField) {
        this.effect = effect;
        this.inputField = inputField;
    }

    private LockScreenEffectView open() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.saveEffect(context, effect);
        PreferenceStore.saveVibrate(context, true);
        // help_text is committed before the activity starts, because the test later expects the
        // touch guide to be visible.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("help_text", true).commit();
        lockScreen = Robolectric.buildActivity(LGLockscreenActivity.class).setup();
        activity = lockScreen.get();
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "controller"), "mKeyguardView");
    }

    /**
     * This returns the view's y position in window coordinates; location[1] holds y.
     */
    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    /**
     * The drag starts at (160, 420) and moves straight up by the given distance, with the move 50
     * ms and the release 100 ms after the down. Idling the looper for a second then lets posted
     * unlock work finish.
     */
    private static void drag(View target, float distance) {
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 420, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160, 420 - distance, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 160, 420 - distance, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void shortDragStaysLockedAndADragPastTheRingUnlocks() {
        LockScreenEffectView page = open();
        View effectView = page.effect.getView();
        assertTrue(effectView.isAttachedToWindow());
        assertNotNull(page.findViewById(R.id.clock_text));
        assertNotNull(page.findViewById(R.id.date));
        assertEquals(View.VISIBLE, page.findViewById(R.id.touchGuideText).getVisibility());
        // The page fills the pager from its top; the shortcut row sits at the page's bottom below
        // the date, the touch guide above the row.
        View row = page.findViewById(R.id.keyguard_shortcutview);
        View guide = page.findViewById(R.id.touchGuideText);
        // The page's top lines up with its parent's top.
        assertEquals(top((View) page.getParent()), top(page));
        assertTrue(top(row) > top(page.findViewById(R.id.date)) + page.findViewById(R.id.date).getHeight());
        assertTrue(top(row) + row.getHeight() <= top(page) + page.getHeight());
        assertTrue(top(guide) >= top(page) && top(guide) + guide.getHeight() <= top(row));
        // The renderer must hold the same drag layer object the page uses, under the field named
        // for this effect.
        assertSame(page.lockDragLayer, ReflectionHelpers.getField(page.effect.getRenderer(), inputField));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        // Touches come in at the lock screen's window, as a finger gives them.
        View window = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "controller"), "mWindowView");
        // Stopping 10 px short of the ring radius must neither finish the activity nor vibrate.
        drag(window, page.lockDragLayer.getRingRadius() - 10);
        assertFalse(activity.isFinishing());
        assertFalse(shadowOf(vibrator).isVibrating());

        drag(window, page.lockDragLayer.getRingRadius() + 10);
        assertTrue(activity.isFinishing());
        // The unlock vibrates for 30 ms.
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
        // The unlock resets the layer for the next time the lock screen shows.
        assertFalse(page.lockDragLayer.isUnlockTriggered());

        // Once the lock screen is gone, its effect listens for no more broadcasts.
        lockScreen.destroy();
        // Idling after destroy lets the teardown work run before the receivers are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = new Intent("com.sampledev.lockscreen.optimus.ACTION_LOCKSCREEN_SHOWN");
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(shown));
    }
}
