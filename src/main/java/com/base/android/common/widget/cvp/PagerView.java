/*
 * Contract for a pager widget that also receives its own page-change callbacks and lets callers
 * jump to an item, set a listener and refresh.
 */
package com.base.android.common.widget.cvp;

import android.support.v4.view.ViewPager;

public interface PagerView extends ViewPager.OnPageChangeListener {
	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	public void refresh();
}
