package com.quararex.starapp.app.rsxapp.readsys.widget;

import com.quararex.starapp.app.rsxapp.rsxcommon.widget.ZoomConfig;

/**
 * The reader's loading indicator, sized by its builder; ReadBookPager pages are handed it.
 */
public class LoadingPopup {

	final ZoomConfig.Builder config;

	public LoadingPopup(ZoomConfig.Builder config) {
		this.config = config;
	}
}
