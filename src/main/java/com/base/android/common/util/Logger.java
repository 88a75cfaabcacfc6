package com.base.android.common.util;

import android.util.Log;

/**
 * The base library's log, on android.util.Log under one tag. The short names (d, i, v, e) and the
 * log, logDebug, trace forms are the same levels under the names the callers use.
 */
public class Logger {

	public static final String TAG = "nn";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		debug(msg);
	}

	public static void log(String msg) {
		debug(msg);
	}

	public static void logDebug(String msg) {
		debug(msg);
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		info(msg);
	}

	public static void verbose(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void v(String msg) {
		verbose(msg);
	}

	public static void trace(String msg) {
		verbose(msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		error(msg);
	}

	public static void logError(String msg) {
		error(msg);
	}

	public static void error(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}

	public static void logException(Throwable t) {
		error(t);
	}
}
