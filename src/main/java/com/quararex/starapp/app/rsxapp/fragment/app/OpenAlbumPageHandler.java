package com.quararex.starapp.app.rsxapp.fragment.app;

import android.common.framework.ACBaseApplication;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * The gallery page's OPEN_ALBUM_PAGE call: opens the album page at the address it gives.
 */
class OpenAlbumPageHandler extends H5Service.JsCallback {

	private final GalleryFragment fragment;

	OpenAlbumPageHandler(GalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void invoke(String result) {
		ACBaseApplication.getServiceManager().getService(H5Service.class).openH5(
				fragment.getActivity(), new H5Service.H5Request.Builder(result).build(),
				H5Service.H5Mode.openalbumpage, false);
	}
}
