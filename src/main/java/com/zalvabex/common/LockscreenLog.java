package com.zalvabex.common;

import android.util.Log;

import com.zalvabex.common.settings.LockscreenSettings;

/**
 * Every method logs under the single tag "LOCKER" as "tag---msg", and writes nothing unless
 * LockscreenSettings.DEBUG was true when this class loaded.
 */
public class LockscreenLog {
    public static final boolean debugEnabled;

    /**
     * Works regardless of debugEnabled.
     */
    public static String getStackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /**
     * A null tag is written as "null" instead of throwing.
     */
    public static void info(String tag, String msg) {
        if (debugEnabled)
            Log.i("LOCKER", tag + "---" + msg);
    }

    public static void infoWithError(String tag, String msg, Throwable throwable) {
        if (debugEnabled) {
            Log.i("LOCKER", tag + "---" + msg, throwable);
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled)
            Log.d("LOCKER", tag + "---" + msg);
    }

    public static void warnWithError(String tag, String msg, Throwable throwable) {
        if (debugEnabled)
            Log.w("LOCKER", tag + "---" + msg, throwable);
    }

    public static void warn(String tag, String msg) {
        if (debugEnabled)
            Log.w("LOCKER", tag + "---" + msg);
    }

    public static void error(String tag, String msg) {
        if (debugEnabled)
            Log.e("LOCKER", tag + "---" + msg);
    }

    static {
        debugEnabled = LockscreenSettings.DEBUG;
    }
}
