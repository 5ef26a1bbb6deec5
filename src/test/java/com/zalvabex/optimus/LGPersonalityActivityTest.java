/*
 * Drives the personality settings screen through ScreenTaps and reads every result back through
 * LGPersonalityActivity's static getters, not the widgets. A pass therefore shows that each choice
 * reached storage. It also shows that the summaries and enabled states follow the stored value.
 */
package com.zalvabex.optimus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.EditTextPreference;

import com.zalvabex.common.settings.ScreenTaps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LGPersonalityActivityTest {
    @Test
    public void storesDateDisplayAndTheBasePreferences() {
        LGPersonalityActivity activity = ScreenTaps.open(LGPersonalityActivity.class, "personality");
        // This is read before any choice, so it pins the summary shown for the starting value.
        assertEquals("Clock in the centre", activity.dateDisplayPref.getSummary());

        // Choosing list entry 0 stores value 1, so entry index and stored number differ, and the
        // summary follows the new value.
        ScreenTaps.choose(activity, "date_display", 0);
        assertEquals(1, LGPersonalityActivity.getDateDisplay(activity));
        assertEquals("Clock on the right", activity.dateDisplayPref.getSummary());

        // The base's preference, on the screen that replaced the base's.
        assertTrue(LGPersonalityActivity.isAlarmEnabled(activity));
        // A tap toggles the stored boolean, so the starting true becomes false.
        ScreenTaps.tap(activity, "enable_alarm");
        assertFalse(LGPersonalityActivity.isAlarmEnabled(activity));
    }

    @Test
    public void ownerInfoModes() {
        LGPersonalityActivity activity = ScreenTaps.open(LGPersonalityActivity.class, "personality");
        EditTextPreference text = (EditTextPreference) activity.findPreference("owner_info_text");
        // The starting mode is 1, where the text stays disabled; of the modes tried, only 2
        // enables it.
        assertEquals(1, LGPersonalityActivity.getOwnerInfoMode(activity));
        assertFalse(text.isEnabled());

        ScreenTaps.choose(activity, "owner_info", 2);
        assertEquals(2, LGPersonalityActivity.getOwnerInfoMode(activity));
        assertTrue(text.isEnabled());
        ScreenTaps.tap(activity, "owner_info_text");
        text.getEditText().setText("Call 555 0100 if found");
        // EditTextPreference saves only when its dialog closes after a positive press, hence
        // onClick and then close.
        text.onClick(text.getDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
        ScreenTaps.close(text);
        assertEquals("Call 555 0100 if found", LGPersonalityActivity.getOwnerInfo(activity));
        assertEquals("Call 555 0100 if found", text.getSummary());

        ScreenTaps.choose(activity, "owner_info", 0);
        assertEquals(0, LGPersonalityActivity.getOwnerInfoMode(activity));
        assertEquals("Off", activity.findPreference("owner_info").getSummary());
        assertFalse(text.isEnabled());
    }
}
