package com.quararex.starapp.app.rsxapp.activity;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * Hides WelcomeActivity's loading indicator once the first-run page has loaded or failed.
 */
class H5ViewCallback implements H5Service.H5ResultListener {

	private final WelcomeActivity activity;

	H5ViewCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean ok) {
		activity.hideProgress();
	}
}
