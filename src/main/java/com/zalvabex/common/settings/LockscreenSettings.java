/*
 * Static getters and setters over the shared preferences file "config", each opened with
 * MODE_MULTI_PROCESS, so any Context can read or change lockscreen options without holding an
 * instance. Each setter writes one or two keys and calls commit, which saves before it returns.
 * Each getter supplies its own default for a key that was never written. Shortcut apps live in a
 * single string of "package/class;" entries; addShortcut, updateShortcut and removeShortcut
 * rewrite that string as a whole, and getShortAppList returns it. The sound flag is read from the
 * same file through SoundActivity.
 */
package com.zalvabex.common.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.zalvabex.common.LockscreenLog;

public class LockscreenSettings {
    public static final boolean DEBUG = false;
    public static boolean adsDisabled = false;
    public static boolean enabled = false;

    /**
     * Appends pkg/cls to the end of the shortcut list if it is not already there. A null package
     * or class makes this a no-op.
     */
    public static void addShortcut(Context context, String pkg, String cls) {
        if (pkg == null || cls == null)
            return;
        String shortcuts = null;
        String ls = null;
        shortcuts = getShortAppList(context);
        ls = pkg + "/" + cls;
        // Entries are matched whole, between ";" separators.
        if (!(";" + shortcuts).contains(";" + ls + ";")) {
            // Each entry ends with ';', so the new one is appended directly; for example "a/b;"
            // plus "c/d" becomes "a/b;c/d;".
            shortcuts = shortcuts + ls + ";";
            // commit writes synchronously, so the new list is stored before this method returns.
            SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("short_app_list", shortcuts);
            editor.commit();
        } else {
            //noop
        }
    }

    public static void setHelpText(Context context, boolean show) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("help_text", show);
        editor.commit();
    }

    /**
     * Swaps the old entry for the new one in place, keeping the list order. Nothing changes if the
     * old entry is absent, the new one is already present, or any argument is null. Entries are
     * matched whole, between ";" separators.
     */
    public static void updateShortcut(Context context, String oldPkg, String oldClass, String pkg, String cls) {
        LockscreenLog.info("LockscreenSettings", "remove shortcut, name = " + oldClass);
        if (oldPkg == null || oldClass == null || pkg == null || cls == null)
            return;
        String shortcuts = null;
        String oldLs = null;
        String ls = null;
        shortcuts = getShortAppList(context);
        oldLs = oldPkg + "/" + oldClass;
        ls = pkg + "/" + cls;
        if ((";" + shortcuts).contains(";" + oldLs + ";") && !(";" + shortcuts).contains(";" + ls + ";")) {
            // The leading ';' lets the first entry match like the others, and substring(1) removes
            // it again. For example, "a/b;c/d;" with c/d replaced by e/f becomes ";a/b;e/f;" and
            // then "a/b;e/f;".
            shortcuts = (";" + shortcuts).replace(";" + oldLs + ";", ";" + ls + ";").substring(1);
            SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("short_app_list", shortcuts);
            editor.commit();
        } else {
            //noop
        }
    }

    /**
     * Drops the "pkg/cls;" text from the shortcut list; for example, removing c/d from "a/b;c/d;"
     * leaves "a/b;". A null package or class makes this a no-op.
     */
    public static void removeShortcut(Context context, String pkg, String cls) {
        LockscreenLog.info("LockscreenSettings", "remove shortcut, name = " + cls);
        if (pkg == null || cls == null)
            return;
        String shortcuts = null;
        String ls = null;
        shortcuts = getShortAppList(context);
        ls = pkg + "/" + cls;
        if (shortcuts.contains(ls)) {
            // replace removes every occurrence of the entry text, not just the first.
            shortcuts = shortcuts.replace(ls + ";", "");
            SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("short_app_list", shortcuts);
            editor.commit();
        } else {
            //noop
        }
    }

    /**
     * Notifications count as shown until the setting is first written.
     */
    public static boolean isShowNotification(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("show_notification", true);
    }

    public static void setShowNotification(Context context, boolean show) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("show_notification", show);
        editor.commit();
    }

    public static void setForceDisableSystemLocker(Context context, boolean disable) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("force_disable_system_locker", disable);
        editor.commit();
    }

    public static void setLockscreenEnabled(Context context, boolean enabled) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("enable_lockscreen", enabled);
        editor.commit();
    }

    public static void setShortcutEnabled(Context context, boolean enabled) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("enable_shortcut", enabled);
        editor.commit();
    }

    public static void setCarrierTextType(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("carrier_text_type", type);
        editor.commit();
    }

    /**
     * Returns the empty string when no carrier text has been saved.
     */
    public static String getSavedCarrierText(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        return sp.getString("saved_carrier_text", "");
    }

    public static void setLockscreenWallpaper(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("lockscreen_wallpaper", type);
        editor.commit();
    }

    public static void saveCarrierText(Context context, String text) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("saved_carrier_text", text);
        editor.commit();
    }

    /**
     * Defaults to true when the key was never written.
     */
    public static boolean isForceDisableSystemLocker(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("force_disable_system_locker", true);
    }

    /**
     * Help text stays off until setHelpText stores true.
     */
    public static boolean isHelpText(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("help_text", false);
    }

    // shortcut apps as "package/class;" entries
    public static String getShortAppList(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        // With nothing stored, a built-in list of five entries in the same "package/class;" form
        // is returned, so callers that edit the list start from it.
        return sp.getString("short_app_list", "com.android.mms/com.android.mms.ui.BootActivity;com.android.browser/com.android.browser.BrowserActivity;com.android.contacts/com.android.contacts.activities.PeopleActivity;com.android.contacts/com.android.contacts.activities.DialtactsActivity;com.android.gallery3d/com.android.camera.CameraLauncher;");
    }

    /**
     * Defaults to type 1 when unset; the meaning of each type number is defined by the code that
     * reads it.
     */
    public static int getCarrierTextType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        return sp.getInt("carrier_text_type", 1);
    }

    /**
     * Shortcuts stay off until setShortcutEnabled stores true.
     */
    public static boolean isShortcutEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("enable_shortcut", false);

    }

    /**
     * An unset part comes back as an empty string. A null passed to setPreferredLauncher removes
     * that key, so it also reads back as empty here.
     */
    public static ComponentName getPreferredLauncher(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        String pkg = sp.getString("preferred_launcher_pkg", "");
        String cls = sp.getString("preferred_launcher_class", "");
        return new ComponentName(pkg, cls);
    }

    /**
     * Defaults to wallpaper type 1 when unset.
     */
    public static int getLockscreenWallpaper(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        return sp.getInt("lockscreen_wallpaper", 1);
    }

    /**
     * The lockscreen counts as enabled until the setting is first written.
     */
    public static boolean isLockscreenEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("enable_lockscreen", true);
    }

    /**
     * Both keys go in one commit, so package and class are saved together.
     */
    public static void setPreferredLauncher(Context context, String packageName, String className) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("preferred_launcher_pkg", packageName);
        editor.putString("preferred_launcher_class", className);
        editor.commit();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Reads "enable_sound" from the same "config" file, with a default of true.
     */
    public static boolean isSoundEnabled(Context context) {
        return SoundActivity.isSoundEnabled(context);

    }
}
