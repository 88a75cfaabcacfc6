package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.view.View;

/**
 * The single picture's title bar action: leaves the screen.
 */
class SinglePictureBackListener implements View.OnClickListener {

	private final ViewSinglePictureActivity activity;

	SinglePictureBackListener(ViewSinglePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
