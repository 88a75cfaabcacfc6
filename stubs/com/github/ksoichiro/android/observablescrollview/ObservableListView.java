/*
 * Stand-in for observablescrollview's ObservableListView, which no registry serves: a ListView that
 * tells its callbacks how far it has scrolled, in pixels from its top (the heights of the rows
 * above the first shown one, as they were laid out, and how far that one is scrolled out), and the
 * finger going down and up. The app's own scroll listener still hears every scroll. Only the
 * members the app calls.
 */
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

public class ObservableListView extends ListView {

	private final ScrollCallbacksDispatcher dispatcher = new ScrollCallbacksDispatcher();
	private final SparseIntArray rowHeights = new SparseIntArray();
	private OnScrollListener appScrollListener;

	public ObservableListView(Context context) {
		super(context);
		listen();
	}

	public ObservableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listen();
	}

	public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		listen();
	}

	public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
		dispatcher.callbacks = callbacks;
	}

	/**
	 * The real view hands its touches over to this parent while the parent moves. Here the list
	 * keeps its touches; the parent follows the list through the scroll callbacks.
	 */
	public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		appScrollListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		dispatcher.onTouch(ev);
		return super.dispatchTouchEvent(ev);
	}

	private void listen() {
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (appScrollListener != null) {
					appScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (appScrollListener != null) {
					appScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				if (getChildCount() > 0) {
					dispatcher.onScrolled(scrollY(firstVisibleItem));
				}
			}
		});
	}

	private int scrollY(int firstVisibleItem) {
		for (int i = 0; i < getChildCount(); i++) {
			rowHeights.put(firstVisibleItem + i, getChildAt(i).getHeight());
		}
		View first = getChildAt(0);
		int y = getPaddingTop() - first.getTop();
		for (int position = 0; position < firstVisibleItem; position++) {
			y += rowHeights.get(position) + getDividerHeight();
		}
		return y;
	}
}
