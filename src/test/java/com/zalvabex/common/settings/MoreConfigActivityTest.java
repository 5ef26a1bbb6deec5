/*
 * Opens the extra-settings screen from the main screen and picks the third timeout entry,
 * expecting 30 to be stored and "30 seconds" shown. It then taps keep-alive and expects the latest
 * broadcast to carry the keep-alive action with a true keep_alive extra.
 */
package com.zalvabex.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreConfigActivityTest {
    @Test
    public void storesTimeoutAndBroadcastsKeepAlive() {
        MoreConfigActivity activity = ScreenTaps.open(MoreConfigActivity.class, "more");

        ScreenTaps.choose(activity, "screen_time_out", 2);
        assertEquals(30, MoreConfigActivity.getScreenTimeout(activity));
        assertEquals("30 seconds", activity.listPref.getSummary());

        ScreenTaps.tap(activity, "keep_alive");
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The newest broadcast is taken, so any sent earlier while the screens were opening do not
        // matter.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(MoreConfigActivity.getKeepAliveAction(activity), last.getAction());
        assertTrue(last.getBooleanExtra("keep_alive", false));
    }
}
