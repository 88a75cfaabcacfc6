/*
 * Stand-in for melnykov's FloatingActionButton, which no registry serves: an ImageButton that
 * slides out below its parent's edge while the list it is attached to scrolls towards its end, and
 * back in when it scrolls back. Only the members the app calls.
 */
package com.melnykov.fab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

	/** Hears which way the attached list scrolls. */
	public interface ScrollDirectionListener {
		void onScrollDown();

		void onScrollUp();
	}

	private boolean shown = true;

	public FloatingActionButton(Context context) {
		super(context);
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Becomes the list's scroll listener; the given listener (may be null) still hears every
	 * scroll.
	 */
	public void attachToListView(AbsListView listView, final ScrollDirectionListener directionListener,
			final AbsListView.OnScrollListener scrollListener) {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItem;
			private int lastTop;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (scrollListener != null) {
					scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				if (view.getChildCount() == 0) {
					return;
				}
				int top = view.getChildAt(0).getTop();
				boolean towardsEnd = firstVisibleItem == lastItem ? top < lastTop : firstVisibleItem > lastItem;
				boolean towardsStart = firstVisibleItem == lastItem ? top > lastTop : firstVisibleItem < lastItem;
				lastItem = firstVisibleItem;
				lastTop = top;
				if (towardsEnd) {
					slide(false);
					if (directionListener != null) {
						directionListener.onScrollDown();
					}
				} else if (towardsStart) {
					slide(true);
					if (directionListener != null) {
						directionListener.onScrollUp();
					}
				}
			}
		});
	}

	public void attachToRecyclerView(RecyclerView recyclerView) {
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				if (dy > 0) {
					slide(false);
				} else if (dy < 0) {
					slide(true);
				}
			}
		});
	}

	private void slide(boolean show) {
		if (show == shown) {
			return;
		}
		shown = show;
		int bottomMargin = getLayoutParams() instanceof ViewGroup.MarginLayoutParams
				? ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin : 0;
		animate().translationY(show ? 0 : getHeight() + bottomMargin).setDuration(200);
	}
}
