package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.view.View;

/**
 * A tap on the single picture opens its menu (收藏, 下载, 举报).
 */
class SinglePictureImageClickListener implements View.OnClickListener {

	private final ViewSinglePictureActivity activity;

	SinglePictureImageClickListener(ViewSinglePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.zoomHelper.show();
	}
}
