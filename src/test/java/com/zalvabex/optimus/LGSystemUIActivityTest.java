/*
 * Checks that the LG system UI screen writes into the shared SystemUIActivity settings. It also
 * checks that hiding the status bar enables swipe in place of transparency.
 */
package com.zalvabex.optimus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.Preference;

import com.zalvabex.common.settings.ScreenTaps;
import com.zalvabex.common.settings.SystemUIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LGSystemUIActivityTest {
    @Test
    public void lgScreenStoresIntoConfig() {
        LGSystemUIActivity activity = ScreenTaps.open(LGSystemUIActivity.class, "system_ui");

        ScreenTaps.tap(activity, "status_bar_transparent");
        // The value is read through the base class's getter, so this shows the LG screen stores
        // where SystemUIActivity reads.
        assertTrue(SystemUIActivity.isStatusBarTransparent(activity));
    }

    @Test
    public void hidingTheStatusBarSwapsTransparentForSwipe() {
        LGSystemUIActivity activity = ScreenTaps.open(LGSystemUIActivity.class, "system_ui");
        Preference transparent = activity.findPreference("status_bar_transparent");
        Preference swipe = activity.findPreference("swipe_show_statusbar");
        // With the bar shown, only transparency applies. Hiding the bar swaps the two options, and
        // a second tap swaps them back.
        assertTrue(transparent.isEnabled());
        assertFalse(swipe.isEnabled());

        ScreenTaps.tap(activity, "hide_status_bar");
        assertTrue(SystemUIActivity.isHideStatusBar(activity));
        assertFalse(transparent.isEnabled());
        assertTrue(swipe.isEnabled());

        ScreenTaps.tap(activity, "hide_status_bar");
        assertFalse(SystemUIActivity.isHideStatusBar(activity));
        assertTrue(transparent.isEnabled());
        assertFalse(swipe.isEnabled());
    }
}
