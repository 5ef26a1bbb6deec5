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
     * String.valueOf turns a null tag into "null" instead of throwing.
     */
    public static void info(String tag, String msg) {
        if (debugEnabled)
            Log.i("LOCKER", (new StringBuilder(String.valueOf(tag))).append("---").append(msg).toString());
    }

    public static void infoWithError(String tag, String msg, Throwable throwable) {
        if (debugEnabled) {
            Log.i("LOCKER", (new StringBuilder(String.valueOf(tag))).append("---").append(msg).toString(), throwable);
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled)
            Log.d("LOCKER", (new StringBuilder(String.valueOf(tag))).append("---").append(msg).toString());
    }

    public static void warnWithError(String tag, String msg, Throwable throwable) {
        if (debugEnabled)
            Log.w("LOCKER", (new StringBuilder(String.valueOf(tag))).append("---").append(msg).toString(), throwable);
    }

    public static void warn(String tag, String msg) {
        if (debugEnabled)
            Log.w("LOCKER", (new StringBuilder(String.valueOf(tag))).append("---").append(msg).toString());
    }

    public static void error(String tag, String msg) {
        if (debugEnabled)
            Log.e("LOCKER", (new StringBuilder(String.valueOf(tag))).append("---").append(msg).toString());
    }

    static {
        debugEnabled = LockscreenSettings.DEBUG;
    }
}
