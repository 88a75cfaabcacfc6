package com.quararex.starapp.app.rsxapp.societysys.activity;

import android.view.View;

/** The title bar's back button closes the group page. */
class SocietyBackClickListener implements View.OnClickListener {

	private final SocietyDetailActivity activity;

	SocietyBackClickListener(SocietyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
