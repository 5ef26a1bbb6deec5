/*
 * Shows one preference whose summary is the chosen launcher's label. A click opens a dialog
 * listing the rows of a new HomeAppAdapter, and tapping a row passes its position to that adapter.
 */
package com.zalvabex.common.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.zalvabex.common.StringIds;
import com.zalvabex.common.XmlIds;

/**
 * Chooses the launcher that the home key goes to while the lock screen is not showing. The choice
 * is stored through HomeAppAdapter.selectApp and shown as the preference's summary.
 */
public class LockHomeActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {

    PackageManager packageManager;
    Preference launcherPref;
    private HomeAppAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(XmlIds.lockhome);
        packageManager = getPackageManager();
        // The screen XML must hold the "preferred_launcher" key, or the next lines fail.
        launcherPref = findPreference("preferred_launcher");
        launcherPref.setSummary(getPreferredLauncherSummary());
        launcherPref.setOnPreferenceClickListener(this);
    }

    /** The chosen launcher's label; null while none is chosen or the chosen one is gone. */
    CharSequence getPreferredLauncherSummary() {
        try {
            // Resolves the stored component through PackageManager. An uninstalled app throws
            // NameNotFoundException, which leaves the summary empty.
            return packageManager.getActivityInfo(LockscreenSettings.getPreferredLauncher(this), 0).loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // A fresh adapter per click, kept in the field so onClick selects from the same list the
        // dialog shows.
        adapter = new HomeAppAdapter(this);
        new AlertDialog.Builder(this).setTitle(StringIds.choose_preferred_home).setAdapter(adapter, this).show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's position in that adapter.
        adapter.selectApp(which);
    }
}
