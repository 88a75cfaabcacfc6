/*
 * Stand-in for lsjwzh's RecyclerViewPager, which no registry serves: a RecyclerView that settles
 * with one page centred after each fling or drag, and after a jump to a position. The snapping
 * itself is the support library's PagerSnapHelper. Only the members the app calls.
 */
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewPager extends RecyclerView {

	private final PagerSnapHelper snapHelper = new PagerSnapHelper();

	public RecyclerViewPager(Context context) {
		this(context, null);
	}

	public RecyclerViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		snapHelper.attachToRecyclerView(this);
	}

	/** Jumps to the page at this position, centred once laid out. */
	@Override
	public void scrollToPosition(final int position) {
		super.scrollToPosition(position);
		post(new Runnable() {
			@Override
			public void run() {
				LayoutManager layoutManager = getLayoutManager();
				View page = layoutManager == null ? null : layoutManager.findViewByPosition(position);
				if (page != null) {
					int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, page);
					scrollBy(distance[0], distance[1]);
				}
			}
		});
	}
}
