package com.quararex.starapp.app.rsxapp.widget;

import android.common.framework.ACBaseApplication;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * The page's OPEN_ALBUM_PAGE call: opens the album page at the address it gives.
 */
class OpenAlbumPageCallback extends H5Service.JsCallback {

	private final ReadAppBestPage page;

	OpenAlbumPageCallback(ReadAppBestPage page) {
		this.page = page;
	}

	@Override
	public void invoke(String result) {
		ACBaseApplication.getServiceManager().getService(H5Service.class).openH5(page.getBaseActivity(),
				new H5Service.H5Request.Builder(result).build(), H5Service.H5Mode.openalbumpage, false);
	}
}
