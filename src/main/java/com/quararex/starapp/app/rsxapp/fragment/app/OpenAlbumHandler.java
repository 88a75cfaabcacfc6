/*
 * Passes the page's string to ChatService.openChat, together with the fragment's activity and a
 * null third argument.
 */
package com.quararex.starapp.app.rsxapp.fragment.app;

import android.common.framework.ACBaseApplication;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.ChatService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * The gallery page's OPEN_ALBUM call: opens the album whose id it gives.
 */
class OpenAlbumHandler extends H5Service.JsCallback {

	private final GalleryFragment fragment;

	OpenAlbumHandler(GalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void invoke(String result) {
		// The service is fetched from the service manager on every call, and getActivity() is null
		// if the fragment has detached by then.
		ACBaseApplication.getServiceManager().getService(ChatService.class)
				.openChat(fragment.getActivity(), result, null);
	}
}
