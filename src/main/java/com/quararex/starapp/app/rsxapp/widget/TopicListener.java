package com.quararex.starapp.app.rsxapp.widget;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * Ends ReadAppTopicPage's loading (progress and pull-to-refresh) once its page has loaded or failed.
 */
class TopicListener implements H5Service.H5ResultListener {

	private final ReadAppTopicPage page;

	TopicListener(ReadAppTopicPage page) {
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
