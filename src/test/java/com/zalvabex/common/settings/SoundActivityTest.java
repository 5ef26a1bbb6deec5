/*
 * Opens the sound screen from the main screen and works through its three preferences: the volume
 * dialog, the stream-type list and the sound switch. After each one it checks the stored value and
 * the shown summary, and finally that switching sound off disables the volume and stream-type
 * preferences.
 */
package com.zalvabex.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SeekBar;

import com.zalvabex.common.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SoundActivityTest {
    @Test
    public void storesVolumeStreamTypeAndSoundSwitch() {
        SoundActivity activity = ScreenTaps.open(SoundActivity.class, "sound");

        ScreenTaps.tap(activity, "sound_volume");
        SeekBar seekBar = (SeekBar) ShadowDialog.getLatestDialog().findViewById(ViewIds.seek_bar);
        // The dialog opens at progress 100. Setting 50 must store 0.5 at once, which the test
        // expects shown as "× 0.5", that is progress divided by 100.
        assertEquals(100, seekBar.getProgress());
        seekBar.setProgress(50);
        assertEquals(0.5f, SoundActivity.getVolume(activity), 0f);
        assertEquals("× 0.5", activity.volumePref.getSummary());

        ScreenTaps.choose(activity, "stream_type", 2);
        // The third entry (index 2) is stored as stream type 3, with the summary "Music".
        assertEquals(3, SoundActivity.getStreamType(activity));
        assertEquals("Music", activity.streamTypePref.getSummary());

        ScreenTaps.tap(activity, "enable_sound");
        // The switch starts on; one tap turns it off and disables the dependent preferences.
        assertFalse(SoundActivity.isSoundEnabled(activity));
        assertFalse(activity.volumePref.isEnabled());
        assertFalse(activity.streamTypePref.isEnabled());
    }
}
