package com.quararex.starapp.app.rsxapp.activity;

import android.view.View;

/** The title bar's menu button publishes the piece. */
class TitleActionListener implements View.OnClickListener {

	private final WriteActivity activity;

	TitleActionListener(WriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitContent();
	}
}
