/*
 * Static helpers that read and write the effect number and the vibrate flag in shared preferences,
 * falling back to defaults when a value is unset.
 */
package com.zalvabex.optimus;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvabex.common.settings.LockscreenSettings;

/**
 * All values live in the "config" file, opened with MODE_MULTI_PROCESS.
 */
public class PreferenceStore extends LockscreenSettings {
    public static void saveEffect(Context context, int effect) {
        SharedPreferences.Editor edit = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS).edit();
        edit.putInt("effect", effect);
        // commit writes synchronously before returning, so a read right after sees the new value.
        edit.commit();
    }

    public static void saveVibrate(Context context, boolean vibrate) {
        SharedPreferences.Editor edit = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS).edit();
        edit.putBoolean("vibrate", vibrate);
        edit.commit();
    }

    public static int getEffect(Context context) {
        // An unset effect reads as 4.
        return context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS).getInt("effect", 4);
    }

    public static boolean getVibrate(Context context) {
        // Vibrate defaults to on when unset.
        return context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS).getBoolean("vibrate", true);
    }
}
