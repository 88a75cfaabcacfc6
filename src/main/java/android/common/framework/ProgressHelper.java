package android.common.framework;

import android.app.Activity;
import android.app.ProgressDialog;

/** The loading dialog of a screen: shown with a message, dismissed when the work is done. */
public class ProgressHelper {
	private final Activity activity;
	private ProgressDialog dialog;

	public ProgressHelper(Activity activity) {
		this.activity = activity;
	}

	public void show(String message) {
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
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
