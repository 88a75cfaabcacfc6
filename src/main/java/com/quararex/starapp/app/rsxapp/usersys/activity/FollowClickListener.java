package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.view.View;

/** The author page's 关注 action: follows the author once a user is signed in. */
class FollowClickListener implements View.OnClickListener {

	private final AuthorActivity activity;

	FollowClickListener(AuthorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.getRsxService().isLoggedIn()) {
			activity.followAuthor();
		} else {
			activity.getRsxService().login(activity, null);
		}
	}
}
