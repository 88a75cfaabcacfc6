/*
 * Listens to the pager and draws a line in one of the real-count slots: position modulo the count,
 * plus the scroll offset. When the line runs past the last slot, the overflow is drawn at the
 * start. With fades on, each scroll restores full opacity and cancels any fade. Selecting a page
 * or coming to rest schedules fadeStep after FADE_DELAY, and fadeStep then lowers the opacity step
 * by step until it reaches zero.
 */
package com.base.android.common.widget.cvp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line under a CircleViewPager, one page's share of the width, under the current page of the
 * pager's real pages; it slides along as the pager scrolls. With fades on, it fades out when the
 * pager comes to rest.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private static final long FADE_DELAY = 300;
	private static final int FADE_STEPS = 10;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CircleViewPager circleViewPager;
	private int position;
	private float offset;
	private boolean fades = true;

	private final Runnable fadeStep = new Runnable() {
		@Override
		public void run() {
			// 255 / 10 is 25 in integer maths, so the alpha goes 230, 205, …, 5, then 0: eleven
			// steps, 30 ms apart.
			int alpha = Math.max(0, paint.getAlpha() - 255 / FADE_STEPS);
			paint.setAlpha(alpha);
			invalidate();
			if (alpha > 0) {
				postDelayed(this, FADE_DELAY / FADE_STEPS);
			}
		}
	};

	public UnderlinePageIndicator(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
	}

	public void setFades(boolean fades) {
		this.fades = fades;
		removeCallbacks(fadeStep);
		// Turning fades on or off starts again from full opacity.
		paint.setAlpha(255);
		if (fades) {
			postDelayed(fadeStep, FADE_DELAY);
		}
		invalidate();
	}

	/** Call after the pager has its adapter. */
	public void setCircleViewPager(CircleViewPager pager) {
		if (circleViewPager != null) {
			circleViewPager.removeOnPageChangeListener(this);
		}
		circleViewPager = pager;
		// The pager must not be null, and its current item is read at once, so its adapter should
		// already be set.
		pager.addOnPageChangeListener(this);
		position = pager.getCurrentItem();
		offset = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (circleViewPager == null || circleViewPager.getAdapter() == null) {
			return;
		}
		// getCirclePageAdapter casts, so the pager's adapter must be a LoopPagerAdapter.
		int count = circleViewPager.getCirclePageAdapter().getRealCount();
		if (count == 0) {
			return;
		}
		float left = getPaddingLeft();
		float width = (getWidth() - left - getPaddingRight()) / count;
		// Example: count 3, width 100, no padding, position 5 with offset 0.5 gives slot 2, start
		// 250 and end 350. The line is drawn from 250 to 300, and from 0 to 50 at the start.
		float start = left + width * (position % count + offset);
		float end = start + width;
		canvas.drawRect(start, getPaddingTop(), Math.min(end, left + width * count), getHeight() - getPaddingBottom(), paint);
		if (end > left + width * count) {
			// past the last page the line comes round to the first
			canvas.drawRect(left, getPaddingTop(), end - width * count, getHeight() - getPaddingBottom(), paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.position = position;
		this.offset = positionOffset;
		if (fades) {
			removeCallbacks(fadeStep);
			paint.setAlpha(255);
		}
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		if (fades) {
			removeCallbacks(fadeStep);
			paint.setAlpha(255);
			postDelayed(fadeStep, FADE_DELAY);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (fades && state == ViewPager.SCROLL_STATE_IDLE) {
			postDelayed(fadeStep, FADE_DELAY);
		}
	}
}
