/*
 * Edits three lock screen options kept in the shared config file. The static getters give the lock
 * screen the stored values, with defaults. The activity binds its three preferences in
 * onPostCreate, copies the stored values into them in onResume, and writes each change straight
 * back from onPreferenceChange. The free-text field is enabled only while the owner-info mode uses
 * it.
 */
package com.zalvabex.common.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.zalvabex.common.XmlIds;

/**
 * Personalisation screen: the next-alarm line and the owner info shown on the lock screen. Values
 * live in the "config" file in multi-process mode, so the static getters read the same data from
 * any process.
 */
public class PersonalityActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

    /**
     * Bound in onPostCreate and used from onResume on, so they are null before that.
     */
    private CheckBoxPreference alarmPref;
    private ListPreference ownerInfoPref;
    private EditTextPreference ownerTextPref;

    public static boolean isAlarmEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("config", MODE_MULTI_PROCESS);
        // Defaults to showing the alarm while nothing is stored yet.
        return prefs.getBoolean("enable_alarm", true);
    }

    /**
     * 0 shows no owner info, 1 the system's lock screen owner info, any other value the text
     * returned by getOwnerInfo.
     */
    public static int getOwnerInfoMode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("config", MODE_MULTI_PROCESS);
        // Defaults to 1, the system's owner info.
        return prefs.getInt("owner_info", 1);
    }

    public static String getOwnerInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("config", MODE_MULTI_PROCESS);
        // An empty string until the user enters text.
        return prefs.getString("owner_info_text", "");
    }

    private void saveAlarmEnabled(boolean enabled) {
        // Each save commits synchronously, so the lock screen reading "config" from its own
        // process gets the new value straight away.
        getSharedPreferences("config", MODE_MULTI_PROCESS).edit().putBoolean("enable_alarm", enabled).commit();
    }

    private void saveOwnerInfoMode(int mode) {
        getSharedPreferences("config", MODE_MULTI_PROCESS).edit().putInt("owner_info", mode).commit();
    }

    private void saveOwnerInfo(String text) {
        getSharedPreferences("config", MODE_MULTI_PROCESS).edit().putString("owner_info_text", text).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(XmlIds.personality);
    }

    /**
     * Binds after the subclass's onCreate, so a screen that replaced this one there is the one
     * bound. It must hold the three keys.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        alarmPref = (CheckBoxPreference) findPreference("enable_alarm");
        alarmPref.setOnPreferenceChangeListener(this);
        ownerInfoPref = (ListPreference) findPreference("owner_info");
        ownerInfoPref.setOnPreferenceChangeListener(this);
        ownerTextPref = (EditTextPreference) findPreference("owner_info_text");
        ownerTextPref.setOnPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        alarmPref.setChecked(isAlarmEnabled(this));
        int mode = getOwnerInfoMode(this);
        // The mode is stored as an int, but the list works on strings: 2 becomes "2" to select the
        // matching entry, whose text then becomes the summary.
        ownerInfoPref.setValue(String.valueOf(mode));
        ownerInfoPref.setSummary(ownerInfoPref.getEntry());
        ownerTextPref.setText(getOwnerInfo(this));
        ownerTextPref.setSummary(getOwnerInfo(this));
        // The own text is only used in the modes other than off (0) and system (1).
        ownerTextPref.setEnabled(mode != 0 && mode != 1);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (alarmPref == preference) {
            saveAlarmEnabled((Boolean) newValue);
        } else if (ownerInfoPref == preference) {
            // List values arrive as strings and must parse as ints.
            int mode = Integer.parseInt((String) newValue);
            saveOwnerInfoMode(mode);
            // The summary is looked up from newValue because the list has not taken it yet; e.g.
            // value "0" finds index 0 and shows the first entry's text.
            ownerInfoPref.setSummary(ownerInfoPref.getEntries()[ownerInfoPref.findIndexOfValue((String) newValue)]);
            // The same rule as in onResume, applied at once so the field reacts without reopening
            // the screen.
            ownerTextPref.setEnabled(mode != 0 && mode != 1);
        } else if (ownerTextPref == preference) {
            saveOwnerInfo((String) newValue);
            // Any string is accepted, including an empty one, and shown as the summary.
            ownerTextPref.setSummary((String) newValue);
        }
        // Returning true lets the preference keep the new value.
        return true;
    }
}
