package com.lge.effect;

import android.util.Log;

import com.zalvabex.common.settings.LockscreenSettings;

public class Logger {
	/**
	 * Gates every method except getStackTraceString. When false, error messages are dropped too.
	 */
	public static final boolean DEBUG_ENABLED = LockscreenSettings.DEBUG; // Enable or disable all log messages


	/**
	 * Returns the trace even when logging is off. Callers pass the result to a gated method.
	 */
	public static String getStackTraceString(Throwable e) {
		return Log.getStackTraceString(e);
	}

	/**
	 * Tag used for all log messages.
	 */
	private static final String LOG_TAG_PREFIX = "LG_LOCKER";


	/**
	 * Send an INFO log message.
	 */
	public static void logInfo(String className, String message) {
		// All messages share the tag LG_LOCKER with the caller name as a prefix, so logInfo("Foo",
		// "bar") logs "Foo---bar".
		if (DEBUG_ENABLED) Log.i(LOG_TAG_PREFIX, className + "---" + message);
	}

	/**
	 * Send an ERROR log message with stracktrace
	 * @param className The class name
	 * @param message The message to print
	 * @param e stracktrace
	 */
	public static void logErrorWithTrace(String className, String message, Throwable e) {
		if (DEBUG_ENABLED) Log.e(LOG_TAG_PREFIX, className + "---" + message, e);
	}

	/**
	 * Send a DEBUG log message.
	 * @param className The class name
	 * @param message The message you would like logged.
	 */
	public static void logDebug(String className, String message) {
		if (DEBUG_ENABLED) Log.d(LOG_TAG_PREFIX, className + "---" + message);
	}

	/**
	 * Send a VERBOSE log message.
	 * @param className The class name
	 * @param message The message you would like logged.
	 */
	public static void logVerbose(String className, String message) {
		if (DEBUG_ENABLED) Log.v(LOG_TAG_PREFIX, className + "---" + message);
	}

	/**
	 * Send an ERROR log message.
	 * @param className The class name
	 * @param message The message you would like logged.
	 */
	public static void logErrorMessage(String className, String message) {
		if (DEBUG_ENABLED) Log.e(LOG_TAG_PREFIX, className + "---" + message);
	}

}
