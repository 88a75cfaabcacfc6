package com.quararex.starapp.app.rsxapp.activity;

import android.view.View;

/**
 * The picture viewer's report button: reports the picture shown.
 */
class ReportClickListener implements View.OnClickListener {

	private final ViewPictureActivity activity;

	ReportClickListener(ViewPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.report();
	}
}
