/*
 * Parses the page's JSON into an Author with fastjson. It then asks the account service to open
 * that author over the page's activity.
 */
package com.quararex.starapp.app.rsxapp.widget;

import android.common.framework.ACBaseApplication;

import com.alibaba.fastjson.JSON;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Author;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * The page's OPEN_AUTHOR_INFO_VIEW call: opens the author it gives as JSON (u_id, u_name, u_icon).
 */
class AuthorInfoJsCallback extends H5Service.JsCallback {

	private final ReadAppNewPager page;

	AuthorInfoJsCallback(ReadAppNewPager page) {
		this.page = page;
	}

	@Override
	public void invoke(String result) {
		// Fields missing from the JSON keep Author's default values.
		Author author = JSON.parseObject(result, Author.class);
		ACBaseApplication.getServiceManager().getService(AccountService.class).openAuthor(page.getBaseActivity(), author);
	}
}
