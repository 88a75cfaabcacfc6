package com.quararex.starapp.app.rsxapp.activity;

import android.common.framework.ACBaseApplication;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * The album page's OPEN_ALBUM_DETAIL call: opens the album page at the address it gives.
 */
class AlbumDetailOpener extends H5Service.JsCallback {

	private final OpenAlbumPageActivity activity;

	AlbumDetailOpener(OpenAlbumPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void invoke(String result) {
		H5Service.H5Request request = new H5Service.H5Request.Builder(result).build();
		ACBaseApplication.getServiceManager().getService(H5Service.class)
				.openH5(activity, request, H5Service.H5Mode.openalbumpage, false);
	}
}
