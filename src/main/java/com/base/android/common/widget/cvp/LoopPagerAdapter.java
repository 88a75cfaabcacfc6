/*
 * Base adapter for looping pagers: subclasses report their real page count, and with two or more
 * pages the pager is given a near-endless count.
 */
package com.base.android.common.widget.cvp;

import android.support.v4.view.PagerAdapter;
import android.view.View;

public class LoopPagerAdapter extends PagerAdapter {

	// More than one page loops endlessly
	@Override
	public int getCount() {
		return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
	}

	/**
	 * Returns 0 here, so the base adapter has no pages until a subclass overrides it.
	 */
	public int getRealCount() {
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return false;
	}

}
