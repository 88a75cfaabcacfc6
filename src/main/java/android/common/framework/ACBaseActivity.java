/*
 * Base activity that gives subclasses a progress dialog, toasts posted to the UI thread, and
 * read-through access to the app-wide AppManager and ServiceManager held statically by
 * ACBaseApplication. The progress helper is created in onCreate, so the progress calls do nothing
 * until a subclass has called super.onCreate.
 */
package android.common.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

public abstract class ACBaseActivity extends Activity {

	private ProgressHelper progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progress = new ProgressHelper(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void initViews() {
	}

	protected void initListeners() {
	}

	protected void initData() {
	}
	
	public AppManager getAppManager() {
		return ACBaseApplication.getAppManager();
	}

	public void showLoading() {
		if (progress != null) {
			progress.show("正在加载中");
		}
	}

	public void showProgress(String msg) {
		if (progress != null) {
			// Concatenating with an empty string passes the text "null" on instead of a null
			// reference when msg is null.
			progress.show(msg + "");
		}
	}

	public void hideProgress() {
		if (progress != null) {
			progress.dismiss();
		}
	}

	public void showShortToast(final String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	public void showLongToast(final String text) {
		showToast(text, Toast.LENGTH_LONG);
	}

	private void showToast(final String text, final int duration) {
		// Going through runOnUiThread lets the toast methods be called from worker threads. On the
		// UI thread the runnable runs at once.
		runOnUiThread(new ToastRunnable(this, text, duration));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the menu key here means the options menu never opens. Every other key gets the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The application's service registry. */
	public android.common.framework.f.ServiceManager getServiceManager() {
		return ACBaseApplication.getServiceManager();
	}
}
