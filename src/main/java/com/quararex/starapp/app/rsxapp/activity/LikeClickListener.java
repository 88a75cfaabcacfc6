package com.quararex.starapp.app.rsxapp.activity;

import android.view.View;

/**
 * A tap on a picture of the viewer likes it, or takes the like back.
 */
class LikeClickListener implements View.OnClickListener {

	private final ViewPictureActivity.PictureAdapter adapter;

	LikeClickListener(ViewPictureActivity.PictureAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.toggleLike();
	}
}
