package com.quararex.starapp.app.rsxapp.societysys.activity;

import android.common.framework.widget.listener.OnLoadMoreListener;

/** The end of the group's post list loads its next page. */
class TwitterLoadMoreListener implements OnLoadMoreListener {

	private final SocietyDetailActivity activity;

	TwitterLoadMoreListener(SocietyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.loadData(SocietyDetailActivity.LoadMode.LoadMore);
	}
}
