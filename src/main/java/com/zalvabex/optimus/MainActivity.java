/*
 * Settings screen built from config_lg. It binds an effect list and a vibrate checkbox, stores
 * both through PreferenceStore, and starts or stops RootService when the effect changes. Any other
 * preference change is passed to BaseSettingsActivity, and the overridden getters supply it with a
 * key and product ids.
 */
package com.zalvabex.optimus;

import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.zalvabex.common.settings.BaseSettingsActivity;

public class MainActivity extends BaseSettingsActivity implements Preference.OnPreferenceChangeListener {
	ListPreference effectPref;
    private CheckBoxPreference vibratePref;
	
	private Handler handler = new Handler();
	private boolean firstResume = true;
	
	@Override
	protected String getPublicKey() {
		return "YOUR_BASE64_PUBLIC_KEY";
	}
	
	@Override
	protected String getAdsFreeProductId() {
		// For example, package com.zalvabex.optimus yields com.zalvabex.optimus.ads_free.
		return getPackageName() + ".ads_free";
	}

	@Override
	protected String getAppPackageName() {
		return getPackageName(); 
	}
	
	private void bindPreferences() {
    	effectPref = (ListPreference) findPreference("lockscreen_effect");
		effectPref.setOnPreferenceChangeListener(this);
		
		vibratePref = (CheckBoxPreference) findPreference("vibrate");
		vibratePref.setOnPreferenceChangeListener(this);
	}
	
	private void refreshPreferences() {
		effectPref.setSummary(effectPref.getEntry());
		// Reset from PreferenceStore on each resume, so the stored value rather than the
		// checkbox's own state decides what is shown.
		vibratePref.setChecked(PreferenceStore.getVibrate(this));
	}
	
	private boolean usesCustomEffect() {
		return PreferenceStore.getEffect(this) == 1 || PreferenceStore.getEffect(this) == 5; 
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPreferenceScreen().removeAll();
        addPreferencesFromResource(R.xml.config_lg);
        
        bindPreferences();
        firstResume = true;
    }

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning true for the effect and vibrate items lets the preference keep the new value
		// as well.
		boolean result = true;
		
		if(preference == effectPref) {
			PreferenceStore.saveEffect(this, Integer.parseInt((String) newValue));
			// Runs from the handler after this method returns and the list has taken the new
			// value.
			handler.post(new SummaryUpdater(this));
			
			// Must follow saveEffect, since usesCustomEffect reads the stored effect rather than
			// newValue.
			if(usesCustomEffect()) {
				RootService.requestRoot(this);
			} else {
				// The root process serves only effects 1 and 5.
				RootService.exit();
			}
		} else if(preference == vibratePref) {
			PreferenceStore.saveVibrate(this, ((Boolean) newValue).booleanValue());
		} else {
			result = super.onPreferenceChange(preference, newValue);
		}

		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		refreshPreferences();
		
		if(firstResume) {
			firstResume = false;
		}
	}
}
