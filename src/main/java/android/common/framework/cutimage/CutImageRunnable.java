package android.common.framework.cutimage;

import android.app.Activity;
import android.common.framework.util.ErrorLogger;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Off the UI thread, writes the cropped picture as a JPEG under the app's cache, then on the UI
 * thread hands its path back as EXTRA_IMAGE_DATA with RESULT_OK and closes the cropper; a failed
 * write closes it without a result.
 */
class CutImageRunnable implements Runnable {
	private final ACCutImageActivity activity;
	private final Bitmap bitmap;

	CutImageRunnable(ACCutImageActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		String path = null;
		if (bitmap != null) {
			File file = new File(activity.getCacheDir(), "cut_" + System.currentTimeMillis() + ".jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				path = file.getAbsolutePath();
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
		final String saved = path;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.hideProgress();
				if (saved != null) {
					activity.setResult(Activity.RESULT_OK, new Intent().putExtra(ACCutImageActivity.EXTRA_IMAGE_DATA, saved));
				}
				activity.finish();
			}
		});
	}
}
