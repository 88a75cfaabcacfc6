package com.quararex.starapp.app.rsxapp.fragment.app;

import android.common.framework.ACBaseFragmentActivity;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * Hides the host's loading indicator once the day's page has loaded or failed.
 */
class TopicPageCallback implements H5Service.H5ResultListener {

	private final EveryDayFragment fragment;

	TopicPageCallback(EveryDayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(boolean ok) {
		if (fragment.getActivity() instanceof ACBaseFragmentActivity) {
			((ACBaseFragmentActivity) fragment.getActivity()).hideProgress();
		}
	}
}
