/*
 * Takes a picked cover picture, stores it as the activity's coverBitmap for publishing and shows
 * it through setCover; a null picture leaves the current cover unchanged.
 */
package com.teldatix.nn.ui.activity;

import android.graphics.Bitmap;

import com.teldatix.nn.ui.fragment.OnPicSelectedListener;

/**
 * 发布页选好的封面：记下来（发布时上传）并显示
 */
class CoverPickCallback implements OnPicSelectedListener {
	private final WriteArticlePublishActivity activity;

	CoverPickCallback(WriteArticlePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(Bitmap bitmap) {
		if (bitmap != null) {
			activity.coverBitmap = bitmap;
			activity.setCover(bitmap);
		}
	}
}
