package com.quararex.starapp.app.rsxapp.widget;

import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.PageLoadListener;

/** Ends ReadAppBestPage's loading once its page has loaded or failed. */
class AlbumListener extends PageLoadListener {

	AlbumListener(ReadAppBestPage page) {
		super(page);
	}
}
