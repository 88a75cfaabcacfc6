/*
 * Every method ends in android.util.Log. The Throwable forms log at error level under the fixed
 * tag, with the stack trace. The tag-and-message forms log at error, info or debug level under the
 * caller's tag. The other names are aliases of these.
 */
package android.common.framework.util;

import android.util.Log;

/** The framework's log of errors that it catches and goes on from. */
public final class ErrorLogger {
	private static final String TAG = "ACFramework";

	private ErrorLogger() {
	}

	public static void log(Throwable e) {
		// String.valueOf turns a missing message into the text "null", so Log is never given null.
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}

	public static void log(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void logException(Throwable e) {
		log(e);
	}

	public static void error(Throwable e) {
		log(e);
	}

	public static void logError(Throwable e) {
		log(e);
	}

	public static void error(String tag, String msg) {
		log(tag, msg);
	}

	public static void logError(String tag, String msg) {
		log(tag, msg);
	}

	public static void e(String tag, String msg) {
		log(tag, msg);
	}

	/**
	 * Only info, debug and their aliases log below error level.
	 */
	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void logDebug(String tag, String msg) {
		debug(tag, msg);
	}
}
