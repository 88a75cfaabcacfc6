package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.view.View;

import com.quararex.starapp.app.rsxapp.rsxcommon.helper.ShareHelper;

/** The topic page's share action: shares the page's address under its title. */
class ShareClickListener implements View.OnClickListener {

	private final OpenTopic2Activity activity;

	ShareClickListener(OpenTopic2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareHelper.share(activity, activity.title, activity.url, activity);
	}
}
