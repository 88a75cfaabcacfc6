package com.quararex.starapp.app.rsxapp.activity;

import android.view.View;

/**
 * The picture viewer's back: leaves as the back key does, handing the pictures back.
 */
class BackClickListener2 implements View.OnClickListener {

	private final ViewPictureActivity activity;

	BackClickListener2(ViewPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
