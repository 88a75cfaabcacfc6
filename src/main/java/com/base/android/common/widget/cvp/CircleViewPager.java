package com.base.android.common.widget.cvp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that goes round: with a LoopPagerAdapter of two or more pages it starts in the middle
 * of the adapter's endless positions, on a position of the first page, so it can be swiped both
 * ways. startAutoScroll turns to the next page every few seconds, holding while a finger is down
 * and while the view is off the window.
 */
public class CircleViewPager extends IgnoreViewPage {

	/** Time on each page while scrolling on its own. */
	public static final long AUTO_SCROLL_INTERVAL = 4000;

	private boolean autoScroll;
	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem(getCurrentItem() + 1, true);
			}
			postDelayed(this, AUTO_SCROLL_INTERVAL);
		}
	};

	public CircleViewPager(Context context) {
		super(context);
	}

	public CircleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof LoopPagerAdapter) {
			int realCount = ((LoopPagerAdapter) adapter).getRealCount();
			if (realCount > 1) {
				int middle = Integer.MAX_VALUE / 2;
				setCurrentItem(middle - middle % realCount, false);
			}
		}
	}

	public LoopPagerAdapter getCirclePageAdapter() {
		return (LoopPagerAdapter) getAdapter();
	}

	public void startAutoScroll() {
		autoScroll = true;
		removeCallbacks(nextPage);
		postDelayed(nextPage, AUTO_SCROLL_INTERVAL);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (autoScroll) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				removeCallbacks(nextPage);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				startAutoScroll();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}
}
