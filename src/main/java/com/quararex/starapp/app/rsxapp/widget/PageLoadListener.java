package com.quararex.starapp.app.rsxapp.widget;

import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * Ends an H5 page's loading (progress and pull-to-refresh) once it has loaded or failed.
 */
class PageLoadListener implements H5Service.H5ResultListener {

	private final CommPagerFragment page;

	PageLoadListener(CommPagerFragment page) {
		this.page = page;
	}

	@Override
	public void onResult(boolean ok) {
		page.hideProgress();
		if (page.refreshView != null) {
			page.refreshView.stopRefresh();
		}
	}
}
