package android.common.framework;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/** Shows a toast on the UI thread, for ACBaseFragmentActivity's toast helpers. */
class FragmentToastRunnable implements Runnable {
	private final FragmentActivity activity;
	private final String text;
	private final int duration;

	FragmentToastRunnable(FragmentActivity activity, String text, int duration) {
		this.activity = activity;
		this.text = text;
		this.duration = duration;
	}

	@Override
	public void run() {
		Toast.makeText(activity, text, duration).show();
	}
}
