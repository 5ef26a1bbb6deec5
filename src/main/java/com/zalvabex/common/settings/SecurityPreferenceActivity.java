/*
 * Holds only a static reader of the "disable_expand" flag in the shared multi-process config file,
 * false while nothing is stored; nothing in this class writes it.
 */
package com.zalvabex.common.settings;

import android.content.Context;
import android.preference.PreferenceActivity;

/**
 * The security settings; this version has no security screen, so only the one value the
 * lockscreen reads is here.
 */
public class SecurityPreferenceActivity extends PreferenceActivity {
    /**
     * Whether the status bar may not be expanded on the lockscreen.
     */
    public static boolean shouldDisableExpand(Context context) {
        return context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS).getBoolean("disable_expand", false);
    }
}
