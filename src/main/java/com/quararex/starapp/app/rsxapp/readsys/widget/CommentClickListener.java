package com.quararex.starapp.app.rsxapp.readsys.widget;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * Hides the reader's loading indicator once the comment page has loaded or failed.
 */
class CommentClickListener implements H5Service.H5ResultListener {

	private final ReadBookPager pager;

	CommentClickListener(ReadBookPager pager) {
		this.pager = pager;
	}

	@Override
	public void onResult(boolean ok) {
		pager.activity.hideProgress();
	}
}
