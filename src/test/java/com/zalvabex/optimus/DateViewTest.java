/*
 * Checks the digital-clock layouts, right- and centre-aligned, against DateFormat output for the
 * current date. It also checks that a time tick moves the clock text and rewrites the date. show()
 * is shared with the other lock-screen view tests. It places a layout in a new activity and marks
 * that activity's window visible through the hidden view root, then idles the main looper before
 * and after so the views are attached and updated before anything is read.
 */
package com.zalvabex.optimus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class DateViewTest {
    /** Shows a layout in a visible window (Robolectric leaves the app window hidden, which stops TextClock). */
    static View show(int layout) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(layout);
        View root = activity.findViewById(android.R.id.content);
        // The first idle lets the content set by setContentView attach, so the root has a view
        // root to call on.
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(root, "getViewRootImpl"),
                "handleAppVisibility", ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTimeAndDateInBothLayoutsAndMovesOnTimeTick() {
        Date now = new Date();
        View right = show(R.layout.lge_keyguard_viewstub_digital_clock_a_align_right);
        assertEquals(DateFormat.format("yyyy", now).toString(), text(right, R.id.year));
        // The right-aligned layout is expected to show the year and the full weekday in upper
        // case, and a clock text that is not empty.
        assertEquals(DateFormat.format("EEEE", now).toString().toUpperCase(), text(right, R.id.week));
        assertNotEquals("", text(right, R.id.clock_text));

        View center = show(R.layout.lge_keyguard_viewstub_digital_clock_a_align_center);
        // The centre layout is expected to show a date such as weekday, full month and day, and
        // the full month in upper case.
        assertEquals(DateFormat.format("EEE, MMMM d", now).toString(), text(center, R.id.date));
        assertEquals(DateFormat.format("MMMM", now).toString().toUpperCase(), text(center, R.id.month));

        String time = text(center, R.id.clock_text);
        ((TextView) center.findViewById(R.id.date)).setText("");
        center.getContext().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // One minute of looper time must change the clock text from the value read just before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertNotEquals(time, text(center, R.id.clock_text));
        assertEquals(DateFormat.format("EEE, MMMM d", now).toString(), text(center, R.id.date));
    }
}
