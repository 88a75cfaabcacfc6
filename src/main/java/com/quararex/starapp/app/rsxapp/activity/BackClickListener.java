package com.quararex.starapp.app.rsxapp.activity;

import android.view.View;

/** The writing page's back button leaves as the back key does. */
class BackClickListener implements View.OnClickListener {

	private final WriteActivity activity;

	BackClickListener(WriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
