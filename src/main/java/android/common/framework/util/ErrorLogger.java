package android.common.framework.util;

import android.util.Log;

/** The framework's log of errors that it catches and goes on from. */
public final class ErrorLogger {
	private static final String TAG = "ACFramework";

	private ErrorLogger() {
	}

	public static void log(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
