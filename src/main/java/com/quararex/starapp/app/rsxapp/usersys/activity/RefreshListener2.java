package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.common.framework.widget.ACPullToRefreshView;

/** The records page's pull to refresh: loads the days again. */
class RefreshListener2 implements ACPullToRefreshView.OnRefreshListener {

	private final RecordActivity activity;

	RefreshListener2(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadData(RecordActivity.LoadMode.Refresh);
	}
}
