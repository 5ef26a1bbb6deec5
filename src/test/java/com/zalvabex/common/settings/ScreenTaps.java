package com.zalvabex.common.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/** Taps on a settings screen's preferences and their dialogs, as a person would. */
public final class ScreenTaps {
    public static void tap(PreferenceActivity activity, String key) {
        Preference pref = activity.findPreference(key);
        pref.performClick(activity.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the list's dialog and taps the entry at index. */
    public static void choose(PreferenceActivity activity, String key, int index) {
        ListPreference pref = (ListPreference) activity.findPreference(key);
        pref.performClick(activity.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) pref.getDialog();
        dialog.getListView().performItemClick(null, index, index);
        close(pref);
    }

    /** The tap posts the dismiss to the dialog's window, which Robolectric does not run. */
    public static void close(DialogPreference pref) {
        pref.getDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
