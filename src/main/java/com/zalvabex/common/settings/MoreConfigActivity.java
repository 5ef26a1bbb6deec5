/*
 * Edits two lock screen options. The timeout list is loaded from the shared config file in
 * onResume and written back on every change, with its summary refreshed afterwards. The keep-alive
 * box stores nothing here; it only sends a package-scoped action broadcast carrying its new value.
 * The static getters let other components read the timeout and build the same action name.
 */
package com.zalvabex.common.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.zalvabex.common.XmlIds;

/**
 * More settings: the screen timeout on the lock screen and the foreground keep-alive. The timeout
 * lives in the "config" file in multi-process mode; the keep-alive choice is broadcast to the
 * running lock service.
 */
public class MoreConfigActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

    ListPreference listPref;
    private CheckBoxPreference keepAlivePref;
    /**
     * Created with the activity on the main thread, so posted runnables run there after the
     * current callback returns.
     */
    private Handler handler = new Handler();

    /**
     * Seconds on the lock screen before the device is locked; 0, the default, never locks.
     */
    public static int getScreenTimeout(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("config", MODE_MULTI_PROCESS);
        return prefs.getInt("screen_time_out", 0);
    }

    public static String getKeepAliveAction(Context context) {
        // Prefixing the package name keeps the action distinct per app, e.g.
        // "com.example.KEEP_ALIVE".
        return context.getPackageName() + ".KEEP_ALIVE";
    }

    private void saveScreenTimeout(int seconds) {
        // commit() writes at once, so another process reading "config" sees the new timeout.
        getSharedPreferences("config", MODE_MULTI_PROCESS).edit().putInt("screen_time_out", seconds).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(XmlIds.config_more);
        listPref = (ListPreference) findPreference("screen_time_out");
        listPref.setOnPreferenceChangeListener(this);
        keepAlivePref = (CheckBoxPreference) findPreference("keep_alive");
        keepAlivePref.setOnPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored int becomes the string value the list uses, e.g. 30 becomes "30"; the summary
        // then shows that value's entry text.
        listPref.setValue(String.valueOf(getScreenTimeout(this)));
        listPref.setSummary(listPref.getEntry());
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (listPref == preference) {
            // List values arrive as strings, so "15" is stored as 15 seconds.
            saveScreenTimeout(Integer.parseInt((String) newValue));
            // Posted because the list takes the new value only after this method returns.
            handler.post(new EntrySummaryUpdater(this));
        } else if (keepAlivePref == preference) {
            sendBroadcast(new Intent(getKeepAliveAction(this)).putExtra("keep_alive", (Boolean) newValue));
        }
        return true;
    }
}
