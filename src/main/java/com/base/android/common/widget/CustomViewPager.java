package com.base.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.base.android.common.widget.cvp.IgnoreViewPage;

/**
 * The screens' pager: an IgnoreViewPage, whose ignored views the screens call excluded views. A
 * swipe that starts on one (the player's controls, the tuning wheel) stays with that view.
 */
public class CustomViewPager extends IgnoreViewPage {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addExcludedView(View view) {
		addIgnoredView(view);
	}

	public void clearExcludedViews() {
		clearIgnoredViews();
	}
}
