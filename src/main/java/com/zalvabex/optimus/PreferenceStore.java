package com.zalvabex.optimus;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvabex.common.settings.LockscreenSettings;

/**
 * All values live in the "config" file, opened with MODE_MULTI_PROCESS (4).
 */
public class PreferenceStore extends LockscreenSettings {
    public static void saveEffect(Context context, int i) {
        SharedPreferences.Editor edit = context.getSharedPreferences("config", 4).edit();
        edit.putInt("effect", i);
        // commit writes synchronously, so a following read sees the value.
        edit.commit();
    }

    public static void saveVibrate(Context context, boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences("config", 4).edit();
        edit.putBoolean("vibrate", z);
        edit.commit();
    }

    public static int getEffect(Context context) {
        // Defaults are effect 4 and vibrate true.
        return context.getSharedPreferences("config", 4).getInt("effect", 4);
    }

    public static boolean getVibrate(Context context) {
        return context.getSharedPreferences("config", 4).getBoolean("vibrate", true);
    }
}
