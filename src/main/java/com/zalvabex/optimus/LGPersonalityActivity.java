/*
 * Replaces the base personality screen with lg_personality and manages one list, date_display. Its
 * choice is stored as an int in the "config" preferences with MODE_MULTI_PROCESS and read back
 * through getDateDisplay from any Context. onCreate binds the list, onPreferenceChange saves the
 * parsed value, and onResume copies the stored value back into the list and its summary.
 */
package com.zalvabex.optimus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;

import com.lge.effect.Logger;
import com.zalvabex.common.settings.PersonalityActivity;

public class LGPersonalityActivity extends PersonalityActivity  {
	private static final String tag = LGPersonalityActivity.class.getSimpleName();
	ListPreference dateDisplayPref;
	
	private Handler handler = new Handler();
	
	private void initPreferences() {
		dateDisplayPref = (ListPreference) this.findPreference("date_display");
    	dateDisplayPref.setOnPreferenceChangeListener(this);
	}
	
	private void updateDisplaySummary() {
		dateDisplayPref.setValue(String.valueOf(getDateDisplay(this)));
		dateDisplayPref.setSummary(dateDisplayPref.getEntry());
	}
	
    private void saveDateDisplay(int value) {
        SharedPreferences prefs = getSharedPreferences("config", MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("date_display", value);
        editor.commit();
	}

    public static int getDateDisplay(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("config", MODE_MULTI_PROCESS);
        // Returns 2 when nothing has been saved yet.
        return prefs.getInt("date_display", 2);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPreferenceScreen().removeAll();
    	addPreferencesFromResource(R.xml.lg_personality);
    	
    	Logger.logInfo("", "LGPersonalityActivity, onCreate");
    	
    	initPreferences();
    }

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		if(dateDisplayPref == preference) {
			// List entry values must be numeric strings, or parseInt throws NumberFormatException.
			saveDateDisplay(Integer.parseInt((String) newValue));
			// Posted rather than run now, because the list only takes its new value after the
			// change listener accepts it and returns.
			handler.post(new PersonalitySummaryUpdater(this));
		}

		return super.onPreferenceChange(preference, newValue);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateDisplaySummary();
	}
}
