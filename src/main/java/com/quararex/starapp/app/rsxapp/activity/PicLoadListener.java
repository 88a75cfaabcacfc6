package com.quararex.starapp.app.rsxapp.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;

/**
 * The server's picture on the picture screen: once it has loaded the progress goes and the title
 * bar's menu, which takes the picture, shows; a failed load only hides the progress.
 */
class PicLoadListener extends SimpleImageLoadingListener {

	private final PictureSelectActivity activity;

	PicLoadListener(PictureSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.hideProgress();
		((TitleBar) activity.findViewById(R.id.tb_write)).setMenuVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		activity.hideProgress();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		activity.hideProgress();
	}
}
