package android.common.framework.util;

import android.content.Context;

/** Holds the application context for the framework's helpers that need one. */
public final class AppUtils {
	private static Context context;

	private AppUtils() {
	}

	public static void init(Context application) {
		context = application.getApplicationContext();
	}
}
