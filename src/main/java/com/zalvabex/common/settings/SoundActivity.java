/*
 * Preference screen for lockscreen sound: a checkbox turns sound on or off, a volume item opens a
 * seek-bar dialog, and a list picks the stream type. Each choice is written by hand into the
 * shared "config" preferences under enable_sound, sound_volume and stream_type. The static readers
 * give other code these values, with their defaults. onCreate loads the preference XML and wires
 * the listeners, and onResume copies the saved values back into the widgets. An ad view is set up
 * in onCreate and finalized in onDestroy.
 */
package com.zalvabex.common.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.zalvabex.common.AnimResources;
import com.zalvabex.common.Layouts;
import com.zalvabex.common.StringIds;
import com.zalvabex.common.ViewIds;
import com.zalvabex.common.XmlIds;
import com.zalvabex.optimus.AdManager;

import java.text.DecimalFormat;

public class SoundActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    Preference volumePref;
    ListPreference streamTypePref;
    private CheckBoxPreference enableSoundPref;
    /**
     * Created with the activity, so it posts to the looper of the thread that constructs the
     * activity.
     */
    private Handler handler = new Handler();
    private AdManager adManager = null;

    private void showVolumeDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(Layouts.volume_panel, null);
        SeekBar seekBar = view.findViewById(ViewIds.seek_bar);
        seekBar.setMax(100);
        // The stored float is scaled by 100 and truncated: a saved 0.755 starts the bar at 75, and
        // the default 1.0 starts it at the maximum of 100.
        seekBar.setProgress((int) (getVolume(this) * 100));
        seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog has no buttons; because it is cancelable, back dismisses it.
        builder.setView(view).setCancelable(true);
        builder.create().show();
    }

    /**
     * Saved to "config", where getVolume and the summary read it.
     */
    private void saveVolume(float volume) {
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("sound_volume", volume);
        editor.commit();
    }

    /**
     * Stored as an int, parsed from the list preference's string value in onPreferenceChange.
     */
    private void saveStreamType(int streamType) {
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("stream_type", streamType);
        editor.commit();
    }

    // Accessor used by the volume seek bar listener
    static void storeVolume(SoundActivity activity, float volume) {
        activity.saveVolume(volume);
    }

    private void saveSoundEnabled(boolean enabled) {
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("enable_sound", enabled);
        editor.commit();
    }

    /**
     * Sound counts as enabled until the checkbox first saves a value.
     */
    public static boolean isSoundEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", MODE_MULTI_PROCESS);
        return sharedPreferences.getBoolean("enable_sound", true);

    }

    /**
     * Full volume, 1.0, when nothing has been saved.
     */
    public static float getVolume(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", MODE_MULTI_PROCESS);
        return sharedPreferences.getFloat("sound_volume", 1.0F);
    }

    private void initPreferences() {
        // The XML loaded in onCreate must define these keys with these preference types, and this
        // runs only after that load.
        enableSoundPref = (CheckBoxPreference) findPreference("enable_sound");
        enableSoundPref.setOnPreferenceChangeListener(this);

        volumePref = findPreference("sound_volume");
        volumePref.setOnPreferenceClickListener(this);

        streamTypePref = (ListPreference) findPreference("stream_type");
        streamTypePref.setOnPreferenceChangeListener(this);

    }

    public static int getStreamType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", MODE_MULTI_PROCESS);
        // Defaults to stream type 1 when unset.
        return sharedPreferences.getInt("stream_type", 1);
    }

    private void refreshPreferences() {
        enableSoundPref.setChecked(isSoundEnabled(this));
        // Volume and stream type can be edited only while sound is on.
        volumePref.setEnabled(isSoundEnabled(this));
        volumePref.setSummary(buildVolumeSummary());
        streamTypePref.setEnabled(isSoundEnabled(this));
        // getEntry reflects the list preference's own current value rather than reading the
        // stream_type key.
        streamTypePref.setSummary(streamTypePref.getEntry());

    }

    final String buildVolumeSummary() {
        // "#.#" keeps at most one decimal and drops a trailing zero: 1.0 shows as "1", 0.5 as
        // "0.5".
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        return getString(StringIds.multiple_char) + " " + decimalFormat.format(getVolume(this));
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the exit animation on every finish, including the one from the up button.
        overridePendingTransition(AnimResources.empty, AnimResources.push_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(Layouts.config_main);
        addPreferencesFromResource(XmlIds.sound);
        initPreferences();
        // The ad is finalized in onDestroy, so adManager is set before any later lifecycle call.
        adManager = AdManager.getAdManager(this);
        adManager.initAd((LinearLayout) findViewById(ViewIds.AdLinearLayout));
    }

    @Override
    protected void onDestroy() {
        adManager.finalizeAd();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The superclass method still runs after finish.
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (enableSoundPref == preference) {
            // A checkbox preference delivers a Boolean. The dependent items are enabled or
            // disabled at once, without waiting for onResume.
            boolean enabled = (Boolean) newValue;
            saveSoundEnabled(enabled);
            volumePref.setEnabled(enabled);
            streamTypePref.setEnabled(enabled);
        } else if (streamTypePref == preference) {
            // The list's entry values must be integer strings, or parseInt throws.
            int streamType = Integer.parseInt((String) newValue);
            saveStreamType(streamType);
            // Posting defers the refresh until after this returns true, because the list
            // preference applies the new value only after its change listener accepts it.
            handler.post(new StreamTypeRefresher(this));
        }
        // Returning true lets each preference keep the new value.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (volumePref == preference) {
            showVolumeDialog();
        }
        // Returning false leaves the click unconsumed, so the preference's default click handling
        // still runs.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so values changed elsewhere in "config" appear when the screen
        // returns.
        refreshPreferences();
    }

}
