/*
 * Part of the observablescrollview stand-in: tells a view's callbacks of its scroll position and of
 * the finger going down and up, for ObservableScrollView and ObservableListView alike.
 */
package com.github.ksoichiro.android.observablescrollview;

import android.view.MotionEvent;

final class ScrollCallbacksDispatcher {

	ObservableScrollViewCallbacks callbacks;
	private int scrollY;
	private int downScrollY;
	private boolean firstScroll;
	private boolean dragging;

	void onTouch(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				firstScroll = true;
				dragging = true;
				downScrollY = scrollY;
				if (callbacks != null) {
					callbacks.onDownMotionEvent();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				if (callbacks != null) {
					callbacks.onUpOrCancelMotionEvent(scrollY > downScrollY ? ScrollState.UP
							: scrollY < downScrollY ? ScrollState.DOWN : ScrollState.STOP);
				}
				break;
		}
	}

	void onScrolled(int newScrollY) {
		if (newScrollY == scrollY) {
			return;
		}
		scrollY = newScrollY;
		if (callbacks != null) {
			callbacks.onScrollChanged(scrollY, firstScroll, dragging);
		}
		firstScroll = false;
	}
}
