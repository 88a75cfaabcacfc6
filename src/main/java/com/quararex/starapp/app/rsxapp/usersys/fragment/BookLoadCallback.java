package com.quararex.starapp.app.rsxapp.usersys.fragment;

import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.PageLoadListener;

/** Ends MyLoveBookPager's loading once its page has loaded or failed. */
class BookLoadCallback extends PageLoadListener {

	BookLoadCallback(MyLoveBookPager page) {
		super(page);
	}
}
