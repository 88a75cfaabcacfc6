package com.quararex.starapp.app.rsxapp.widget;

/** Ends ReadAppNewPager's loading once its page has loaded or failed. */
class NewsListener extends PageLoadListener {

	NewsListener(ReadAppNewPager page) {
		super(page);
	}
}
