package com.quararex.starapp.app.rsxapp.readsys.service.impl;

import android.common.framework.ACBaseApplication;
import android.content.Context;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.ChatService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.ContentService;

/**
 * The content service that RSAApplication registers: a picture content's page is its album page.
 */
public class ContentServiceImpl extends ContentService {

	@Override
	public void showContent(Context context, String c_id, String title) {
		ACBaseApplication.getServiceManager().getService(ChatService.class).openChat(context, c_id, title);
	}

	@Override
	public void attach() {
	}

	@Override
	public void detach() {
	}
}
