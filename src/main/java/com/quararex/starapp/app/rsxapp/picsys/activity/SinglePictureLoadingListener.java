/*
 * Ties the single picture screen's loading state to the image loader's callbacks. The progress bar
 * shows when loading starts and hides when it ends either way. Only a completed load fills in the
 * author and description from the content given at construction.
 */
package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;

/**
 * The single picture as it loads: the progress shows until it is there, then its author and text.
 */
class SinglePictureLoadingListener extends SimpleImageLoadingListener {

	private final ViewSinglePictureActivity activity;
	private final Contentall content;

	SinglePictureLoadingListener(ViewSinglePictureActivity activity, Contentall content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.progressBar.setVisibility(View.GONE);
		// A content with no author shows an empty name instead of failing on the null author.
		activity.nameText.setText(content.getAuthor() == null ? "" : content.getAuthor().getU_name());
		activity.contentText.setText(content.getC_desc());
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
