package com.quararex.starapp.app.rsxapp.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quararex.starapp.app.rsxapp.rsxcommon.helper.ShareHelper;

/**
 * The viewer's 下载: once the picture has loaded it is shared (its text and address); the viewer
 * hears how the share went.
 */
class ShareImageCallback extends SimpleImageLoadingListener {

	private final ViewPictureActivity activity;

	ShareImageCallback(ViewPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.hideProgress();
				ShareHelper.share(activity, activity.adapter.getContent(activity.currentIndex - 1).getC_desc(), imageUri, activity);
			}
		});
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		activity.hideProgress();
	}
}
