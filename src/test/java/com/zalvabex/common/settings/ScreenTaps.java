/*
 * Helpers that drive PreferenceActivity screens through their preferences rather than by calling
 * setters. open builds the main screen, taps an entry, checks that the started intent names the
 * requested class, and builds that screen with the same intent. tap, choose and close idle the
 * main looper afterwards, so work posted by click handlers has run before the caller makes its
 * checks.
 */
package com.zalvabex.common.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.zalvabex.optimus.MainActivity;

import org.junit.Assert;
import org.robolectric.Robolectric;

/** Taps on a settings screen's preferences and their dialogs, as a person would. */
public final class ScreenTaps {
    /** Starts the main screen (config_lg), taps its entry for key and opens the screen it starts. */
    public static <T extends Activity> T open(Class<T> screen, String key) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, key);
        // If the tap started nothing, this is null and the next line fails with an exception.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void tap(PreferenceActivity activity, String key) {
        Preference pref = activity.findPreference(key);
        // Clicking with the preference screen as the argument follows the route a real tap takes.
        pref.performClick(activity.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the list's dialog and taps the entry at index. */
    public static void choose(PreferenceActivity activity, String key, int index) {
        ListPreference pref = (ListPreference) activity.findPreference(key);
        pref.performClick(activity.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) pref.getDialog();
        // Passes the index as both position and id; no row view is needed.
        dialog.getListView().performItemClick(null, index, index);
        close(pref);
    }

    /** The tap posts the dismiss to the dialog's window, which Robolectric does not run. */
    public static void close(DialogPreference pref) {
        // Dismissing directly, then idling, makes the preference's close handling run before the
        // helper returns.
        pref.getDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
