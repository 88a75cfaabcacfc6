package android.common.framework;

import android.support.v4.app.FragmentActivity;

/** Shows a toast on the UI thread, for ACBaseFragmentActivity's toast helpers. */
class FragmentToastRunnable extends ToastRunnable {

	FragmentToastRunnable(FragmentActivity activity, String text, int duration) {
		super(activity, text, duration);
	}
}
