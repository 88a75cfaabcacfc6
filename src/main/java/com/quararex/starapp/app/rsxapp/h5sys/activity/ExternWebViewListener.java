package com.quararex.starapp.app.rsxapp.h5sys.activity;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * Hides WebExternViewActivity's loading indicator once its page has loaded or failed.
 */
class ExternWebViewListener implements H5Service.H5ResultListener {

	private final WebExternViewActivity activity;

	ExternWebViewListener(WebExternViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean ok) {
		activity.hideProgress();
	}
}
