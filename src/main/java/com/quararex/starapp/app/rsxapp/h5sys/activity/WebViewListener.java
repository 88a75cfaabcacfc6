package com.quararex.starapp.app.rsxapp.h5sys.activity;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * Hides WebViewActivity's loading indicator once its page has loaded or failed.
 */
class WebViewListener implements H5Service.H5ResultListener {

	private final WebViewActivity activity;

	WebViewListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean ok) {
		activity.hideProgress();
	}
}
