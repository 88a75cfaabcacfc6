package com.quararex.starapp.app.rsxapp.activity;

import android.view.View;

/** A button of the picture menu: the menu closes and the page takes the choice. */
class PopupCallback implements View.OnClickListener {

	private final WriteActivity activity;

	PopupCallback(WriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.picturePopup.dismiss();
		activity.onClick(v);
	}
}
