package com.quararex.starapp.app.rsxapp.activity;

import android.view.View;

/** The picture opens the menu of where to take a picture from. */
class PictureClickListener implements View.OnClickListener {

	private final WriteActivity activity;

	PictureClickListener(WriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.picturePopup.showAsDropDown(v);
	}
}
