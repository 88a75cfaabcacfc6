package com.quararex.starapp.app.rsxapp.readsys.widget;

import android.view.View;

/**
 * A tap on the comment view's title closes the comment view.
 */
class CommentViewListener implements View.OnClickListener {

	private final ReadBookPager pager;

	CommentViewListener(ReadBookPager pager) {
		this.pager = pager;
	}

	@Override
	public void onClick(View v) {
		pager.hideComment();
	}
}
