package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.common.framework.widget.listener.OnLoadMoreListener;

/** The news page's list end: loads the next page of news. */
class LoadMoreListener2 implements OnLoadMoreListener {

	private final MyNewsActivity activity;

	LoadMoreListener2(MyNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.loadNews(MyNewsActivity.LoadType.LoadMore);
	}
}
