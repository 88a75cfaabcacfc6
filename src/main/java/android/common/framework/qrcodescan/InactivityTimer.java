package android.common.framework.qrcodescan;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Closes the scanner after five minutes without a scan, so the camera is not left running. */
final class InactivityTimer {
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finish;

	InactivityTimer(final Activity activity) {
		finish = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		onActivity();
	}

	void onActivity() {
		handler.removeCallbacks(finish);
		handler.postDelayed(finish, INACTIVITY_DELAY_MS);
	}

	void shutdown() {
		handler.removeCallbacks(finish);
	}
}
