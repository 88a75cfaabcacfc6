package com.quararex.starapp.app.rsxapp.rsxcommon.fragment;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * Ends a pager page's H5 loading (progress and pull-to-refresh) once it has loaded or failed.
 */
public class PageLoadListener implements H5Service.H5ResultListener {

	private final CommPagerFragment page;

	public PageLoadListener(CommPagerFragment page) {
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
