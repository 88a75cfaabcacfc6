package com.quararex.starapp.app.rsxapp.widget;

import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.PageLoadListener;

/** Ends ReadAppNewPager's loading once its page has loaded or failed. */
class NewsListener extends PageLoadListener {

	NewsListener(ReadAppNewPager page) {
		super(page);
	}
}
