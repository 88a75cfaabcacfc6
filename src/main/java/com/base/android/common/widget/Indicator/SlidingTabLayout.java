package com.base.android.common.widget.Indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled with the adapter's page titles. A tap on a
 * tab turns to its page; a line under the tabs follows the pager as it scrolls, and the row
 * scrolls to keep the current tab in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private final TabStrip tabStrip;
	private int tabViewLayoutId;
	private int tabViewTextViewId;
	private boolean distributeEvenly;
	private ViewPager viewPager;
	private final PageListener pageListener = new PageListener();

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabStrip = new TabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/** Each tab is inflated from the layout; its title goes in the TextView with the given id. */
	public void setCustomTabView(int layoutResId, int textViewId) {
		tabViewLayoutId = layoutResId;
		tabViewTextViewId = textViewId;
	}

	public void setTabViewLayout(int layoutResId, int textViewId) {
		setCustomTabView(layoutResId, textViewId);
	}

	/** The line's colours, used in turn from the first tab on. */
	public void setSelectedIndicatorColors(int... colors) {
		tabStrip.colors = colors;
		tabStrip.invalidate();
	}

	/** Tabs share the width equally instead of taking their text's width. */
	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	public LinearLayout getTabStrip() {
		return tabStrip;
	}

	public void setViewPager(ViewPager pager) {
		tabStrip.removeAllViews();
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(pageListener);
		}
		viewPager = pager;
		if (pager != null) {
			pager.addOnPageChangeListener(pageListener);
			populateTabStrip();
		}
	}

	private void populateTabStrip() {
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab;
			TextView title;
			if (tabViewLayoutId != 0) {
				tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
				title = (TextView) tab.findViewById(tabViewTextViewId);
			} else {
				title = new TextView(getContext());
				title.setGravity(Gravity.CENTER);
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				int padding = (int) (12 * getResources().getDisplayMetrics().density);
				title.setPadding(padding, padding, padding, padding);
				tab = title;
			}
			if (title != null) {
				title.setText(adapter.getPageTitle(i));
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					distributeEvenly ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			lp.weight = distributeEvenly ? 1 : 0;
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tab.setSelected(i == viewPager.getCurrentItem());
			tabStrip.addView(tab, lp);
		}
		tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0);
	}

	private void scrollToTab(int position, float offset) {
		View tab = tabStrip.getChildAt(position);
		if (tab != null) {
			scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		private int scrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			tabStrip.onPageScrolled(position, positionOffset);
			scrollToTab(position, positionOffset);
		}

		@Override
		public void onPageSelected(int position) {
			// a page set without scrolling moves the line at once
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				tabStrip.onPageScrolled(position, 0);
				scrollToTab(position, 0);
			}
			for (int i = 0; i < tabStrip.getChildCount(); i++) {
				tabStrip.getChildAt(i).setSelected(i == position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;
		}
	}

	/** The tabs' row; it draws the line under the current tab (between two while scrolling). */
	private static class TabStrip extends LinearLayout {
		private final Paint paint = new Paint();
		private final int thickness;
		private int[] colors = {Color.rgb(0x1E, 0x88, 0xE5)};
		private int position;
		private float offset;

		TabStrip(Context context) {
			super(context);
			setWillNotDraw(false);
			thickness = (int) (3 * getResources().getDisplayMetrics().density);
		}

		void onPageScrolled(int position, float offset) {
			this.position = position;
			this.offset = offset;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			View tab = getChildAt(position);
			if (tab == null || colors.length == 0) {
				return;
			}
			float left = tab.getLeft(), right = tab.getRight();
			View next = getChildAt(position + 1);
			if (offset > 0 && next != null) {
				left += offset * (next.getLeft() - left);
				right += offset * (next.getRight() - right);
			}
			paint.setColor(colors[position % colors.length]);
			canvas.drawRect(left, getHeight() - thickness, right, getHeight(), paint);
		}
	}
}
