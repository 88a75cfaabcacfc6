package com.quararex.starapp.app.rsxapp.rsxcommon.activity;

import android.support.v4.view.ViewPager;

import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;

/**
 * A page turned to selects its header item and loads it (Init mode; a page loads itself once).
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final CommPagerActivity activity;

	PageChangeListener(CommPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.pagerHeader.setSelected(position);
		activity.pagerAdapter.getFragment(position).loadData(CommPagerFragment.LoadMode.Init);
	}
}
