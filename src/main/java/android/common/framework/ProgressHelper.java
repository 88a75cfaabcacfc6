package android.common.framework;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The loading dialog of a screen: shown with a message, dismissed when the work is done. Both may be
 * called from a background task; the dialog is handled on the screen's UI thread.
 */
public class ProgressHelper {
	private final Activity activity;
	private ProgressDialog dialog;

	public ProgressHelper(Activity activity) {
		this.activity = activity;
	}

	public void show(final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showNow(message);
			}
		});
	}

	private void showNow(String message) {
		if (activity.isFinishing()) {
			return;
		}
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			dialog.setCancelable(true);
		}
		dialog.setMessage(message);
		dialog.show();
	}

	public void dismiss() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
}
