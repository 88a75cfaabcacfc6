package com.quararex.starapp.app.rsxapp.activity;

import android.view.View;

/**
 * The picture viewer's like count: collects the picture shown.
 */
class FavoriteClickListener implements View.OnClickListener {

	private final ViewPictureActivity activity;

	FavoriteClickListener(ViewPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.favorite();
	}
}
