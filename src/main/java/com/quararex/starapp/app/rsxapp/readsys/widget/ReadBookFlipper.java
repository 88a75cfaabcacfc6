package com.quararex.starapp.app.rsxapp.readsys.widget;

import com.quararex.starapp.app.rsxapp.rsxcommon.widget.ZoomConfig;

/**
 * The reader's page-turn hint, sized by its builder; ReadBookPager pages are handed it.
 */
public class ReadBookFlipper {

	final ZoomConfig.Builder config;

	public ReadBookFlipper(ZoomConfig.Builder config) {
		this.config = config;
	}
}
