package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.common.framework.widget.ACPullToRefreshView;

/** The news page's pull to refresh: loads the news again from the first page. */
class RefreshListener implements ACPullToRefreshView.OnRefreshListener {

	private final MyNewsActivity activity;

	RefreshListener(MyNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadNews(MyNewsActivity.LoadType.Refresh);
	}
}
