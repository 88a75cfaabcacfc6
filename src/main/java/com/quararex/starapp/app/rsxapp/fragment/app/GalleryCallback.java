package com.quararex.starapp.app.rsxapp.fragment.app;

import android.common.framework.ACBaseFragmentActivity;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * Hides the loading indicator that GalleryFragment shows, once its page has loaded or failed.
 */
class GalleryCallback implements H5Service.H5ResultListener {

	private final GalleryFragment fragment;

	GalleryCallback(GalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(boolean ok) {
		if (fragment.getActivity() instanceof ACBaseFragmentActivity) {
			((ACBaseFragmentActivity) fragment.getActivity()).hideProgress();
		}
	}
}
