package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.common.framework.widget.listener.OnLoadMoreListener;

/** The author page's list end: loads the next page of the author's works. */
class LoadMoreListener implements OnLoadMoreListener {

	private final AuthorActivity activity;

	LoadMoreListener(AuthorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.loadData(true);
	}
}
