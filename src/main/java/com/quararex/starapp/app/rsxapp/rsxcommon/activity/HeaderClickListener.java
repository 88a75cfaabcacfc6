package com.quararex.starapp.app.rsxapp.rsxcommon.activity;

import com.quararex.starapp.app.rsxapp.rsxcommon.widget.ViewPagerHeader;

/**
 * A tap on a header item turns the pager to that page.
 */
class HeaderClickListener implements ViewPagerHeader.OnSelectedListener {

	private final CommPagerActivity activity;

	HeaderClickListener(CommPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int pos) {
		activity.viewPager.setCurrentItem(pos);
	}
}
