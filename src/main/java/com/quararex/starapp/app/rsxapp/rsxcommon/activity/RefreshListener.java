/*
 * On a pull, reloads the fragment of the pager's current page in Refresh mode, leaving the other
 * pages alone.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.activity;

import android.common.framework.widget.ACPullToRefreshView;

import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;

/**
 * A pull to refresh reloads the page in front.
 */
class RefreshListener implements ACPullToRefreshView.OnRefreshListener {

	private final CommPagerActivity activity;

	RefreshListener(CommPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// The page is looked up at pull time, so it follows whichever page is in front then.
		activity.pagerAdapter.getFragment(activity.viewPager.getCurrentItem())
				.loadData(CommPagerFragment.LoadMode.Refresh);
	}
}
