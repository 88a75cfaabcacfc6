/*
 * Stand-in for observablescrollview's ObservableScrollViewCallbacks, which no registry serves:
 * hears the scroll position of an ObservableScrollView or ObservableListView and the finger going
 * down and up.
 */
package com.github.ksoichiro.android.observablescrollview;

public interface ObservableScrollViewCallbacks {
	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	void onDownMotionEvent();

	void onUpOrCancelMotionEvent(ScrollState scrollState);
}
