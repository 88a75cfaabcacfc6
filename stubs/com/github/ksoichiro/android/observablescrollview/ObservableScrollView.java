/*
 * Stand-in for observablescrollview's ObservableScrollView, which no registry serves: a ScrollView
 * that tells its callbacks its scroll position as it scrolls, and the finger going down and up.
 * Only the members the app calls.
 */
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

	private final ScrollCallbacksDispatcher dispatcher = new ScrollCallbacksDispatcher();

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
		dispatcher.callbacks = callbacks;
	}

	public void scrollVerticallyTo(int y) {
		scrollTo(0, y);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		dispatcher.onScrolled(t);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		dispatcher.onTouch(ev);
		return super.dispatchTouchEvent(ev);
	}
}
