/*
 * Swaps the screen the base SystemUIActivity builds for lg_systemui, then runs initPreferences on
 * the reloaded items.
 */
package com.zalvabex.optimus;

import android.os.Bundle;

import com.zalvabex.common.settings.SystemUIActivity;

public class LGSystemUIActivity extends SystemUIActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPreferenceScreen().removeAll();
        addPreferencesFromResource(R.xml.lg_systemui);
        initPreferences();
    }
}
