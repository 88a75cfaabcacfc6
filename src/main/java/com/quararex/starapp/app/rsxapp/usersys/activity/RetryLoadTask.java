package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.view.View;

/** The news page's retry, shown without network: loads the news again in the same way. */
class RetryLoadTask implements View.OnClickListener {

	private final MyNewsActivity activity;
	private final MyNewsActivity.LoadType loadType;

	RetryLoadTask(MyNewsActivity activity, MyNewsActivity.LoadType loadType) {
		this.activity = activity;
		this.loadType = loadType;
	}

	@Override
	public void onClick(View v) {
		activity.loadNews(loadType);
	}
}
