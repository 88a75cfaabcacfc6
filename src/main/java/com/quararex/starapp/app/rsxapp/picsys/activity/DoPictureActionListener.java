package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.view.View;

/**
 * The edit screen's title bar action: uploads the picture with its text.
 */
class DoPictureActionListener implements View.OnClickListener {

	private final DoPictureActivity activity;

	DoPictureActionListener(DoPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.upload();
	}
}
