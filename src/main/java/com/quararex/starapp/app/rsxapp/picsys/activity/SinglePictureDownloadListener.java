/*
 * Saves the single picture once the image loader has it. The progress is hidden on either outcome.
 * On success a JPEG copy is written under the public pictures folder, the media scanner is asked
 * to index it, and a short toast shows the path; a failed load or write only shows a toast.
 */
package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The single picture's 下载: the loaded picture is written to the device's pictures folder, and
 * the media scanner is told of it.
 */
class SinglePictureDownloadListener extends SimpleImageLoadingListener {

	private final ViewSinglePictureActivity activity;

	SinglePictureDownloadListener(ViewSinglePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.hideProgress();
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The file name depends only on the content id, so saving the same picture again
		// overwrites the earlier copy.
		File file = new File(dir, "rsx_" + activity.contentId + ".jpg");
		dir.mkdirs();
		// The try-with-resources block closes the stream on both paths, and an IOException returns
		// before the scanner broadcast, so a failed write is never indexed.
		try (FileOutputStream out = new FileOutputStream(file)) {
			loadedImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			activity.showShortToast("保存失败");
			return;
		}
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		activity.showShortToast("已保存到 " + file.getPath());
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		activity.hideProgress();
		activity.showShortToast("保存失败");
	}
}
