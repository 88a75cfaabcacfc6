package android.common.framework;

import android.app.Activity;
import android.widget.Toast;

/** Shows a toast on the UI thread, for ACBaseActivity's toast helpers. */
class ToastRunnable implements Runnable {
	private final Activity activity;
	private final String text;
	private final int duration;

	ToastRunnable(Activity activity, String text, int duration) {
		this.activity = activity;
		this.text = text;
		this.duration = duration;
	}

	@Override
	public void run() {
		Toast.makeText(activity, text, duration).show();
	}
}
