package com.quararex.starapp.app.rsxapp.societysys.activity;

import android.common.framework.widget.ACPullToRefreshView;

/** A pull on the group page loads its first page of posts again. */
class SocietyRefreshListener implements ACPullToRefreshView.OnRefreshListener {

	private final SocietyDetailActivity activity;

	SocietyRefreshListener(SocietyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadData(SocietyDetailActivity.LoadMode.Refresh);
	}
}
