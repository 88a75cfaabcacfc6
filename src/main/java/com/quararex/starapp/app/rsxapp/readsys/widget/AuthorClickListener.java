package com.quararex.starapp.app.rsxapp.readsys.widget;

import android.common.framework.ACBaseApplication;
import android.view.View;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;

/**
 * A tap on the author row of a page opens the author's page.
 */
class AuthorClickListener implements View.OnClickListener {

	private final ReadBookPager pager;

	AuthorClickListener(ReadBookPager pager) {
		this.pager = pager;
	}

	@Override
	public void onClick(View v) {
		if (pager.content != null) {
			ACBaseApplication.getServiceManager().getService(AccountService.class).openAuthor(pager.activity, pager.content.getAuthor());
		}
	}
}
