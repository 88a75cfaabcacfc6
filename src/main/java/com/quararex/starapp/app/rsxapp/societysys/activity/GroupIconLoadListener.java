/*
 * Takes the result of an image load and, when a bitmap arrived, sets a blurred copy of it on the
 * group page's backImage view; only onLoadingComplete is overridden, so other load outcomes change
 * nothing.
 */
package com.quararex.starapp.app.rsxapp.societysys.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** The loaded group icon, blurred, becomes the background of the group page's header. */
class GroupIconLoadListener extends SimpleImageLoadingListener {

	private static final float BLUR_RADIUS = 20;

	private final SocietyDetailActivity activity;

	GroupIconLoadListener(SocietyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Keeps a null bitmap away from blurBitmap; the view then keeps what it had.
		if (loadedImage != null) {
			activity.backImage.setImageBitmap(activity.blurBitmap(loadedImage, BLUR_RADIUS, false));
		}
	}
}
