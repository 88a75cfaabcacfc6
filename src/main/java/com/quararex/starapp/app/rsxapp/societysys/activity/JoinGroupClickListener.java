package com.quararex.starapp.app.rsxapp.societysys.activity;

import android.view.View;

/** The join button asks to join the group. */
class JoinGroupClickListener implements View.OnClickListener {

	private final SocietyDetailActivity activity;

	JoinGroupClickListener(SocietyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestJoinGroup();
	}
}
