/*
 * Checks the lock screen's shortcut row. Only apps that are installed get an item, and a drag from
 * an item past the ring finishes the lock activity and starts that app. Later drags must work
 * again, including one whose finger is still moving when the unlock resets the page. The test
 * reads the page and the drag layer from the lock activity's controller by reflection, and
 * measures drag lengths against the layer's ring radius.
 */
package com.zalvabex.optimus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lge.effect.LockScreenEffectView;
import com.lge.widget.LockDragLayerEffect;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LGKeyguardShortcutViewTest {
    /**
     * The only entry of the list that is registered as installed.
     */
    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Inbox");

    /**
     * Goes down at (10, 10), moves straight up by the given distance and lifts there, 50 ms apart,
     * then idles one second for the unlock to finish.
     */
    private static void drag(View item, float distance) {
        long t = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 - distance, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 - distance, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * One item per installed app of the list; a drag from it past the ring unlocks and starts that
     * app, and the page answers the next shortcut drag again.
     */
    @Test
    public void dragFromAShortcutUnlocksAndStartsItsApp() {
        Context context = RuntimeEnvironment.getApplication();
        // The list is separated by semicolons; its second entry is not installed, so only one item
        // is expected.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("enable_shortcut", true)
                .putString("short_app_list", MAIL.flattenToString() + ";com.example.gone/com.example.gone.Main;").commit();
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(MAIL);
        LGLockscreenActivity activity = Robolectric.buildActivity(LGLockscreenActivity.class).setup().get();
        LockScreenEffectView page = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "controller"), "mKeyguardView");
        LGKeyguardShortcutView shortcuts = (LGKeyguardShortcutView) page.findViewById(R.id.keyguard_shortcutview);
        assertEquals(1, shortcuts.getChildCount());
        // A drag of ring + 10 px is 10 px past the ring.
        float ring = ReflectionHelpers.<LockDragLayerEffect>getField(page, "lockDragLayer").getRingRadius();

        drag(shortcuts.getChildAt(0), ring + 10);
        assertTrue(activity.isFinishing());
        assertEquals(MAIL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());

        // The same item must answer a second drag, which shows the page was reset after the first
        // unlock.
        drag(shortcuts.getChildAt(0), ring + 10);
        assertEquals(MAIL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());

        // A long drag: the finger is still moving when the unlock resets the page.
        View item = shortcuts.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i is ring + 10·i px up, from ring + 10 at i=1 to ring + 100 at i=10, with 200
            // ms of idling after each, so the unlock happens in the middle of the gesture.
            item.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, 10, 10 - ring - 10 * i, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        item.dispatchTouchEvent(MotionEvent.obtain(t, t + 2200, MotionEvent.ACTION_UP, 10, 10 - ring - 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MAIL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        // Exactly one start: the moves and the lift that follow the reset must not start the app
        // again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
