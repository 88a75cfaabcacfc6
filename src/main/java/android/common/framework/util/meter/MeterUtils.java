package android.common.framework.util.meter;

import android.os.SystemClock;

/** Notes when the application started, the mark that the framework's timings count from. */
public final class MeterUtils {
	private static long startMillis;

	private MeterUtils() {
	}

	public static void init() {
		startMillis = SystemClock.elapsedRealtime();
	}
}
