package com.quararex.starapp.app.rsxapp.usersys.service.impl;

import android.content.Context;
import android.content.Intent;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.MessageService;

/**
 * The message service that RSAApplication registers.
 */
public class MessageServiceImpl extends MessageService {

	/** The messages screen, in a package that is not built yet; started by name. */
	private static final String MY_NEWS_ACTIVITY = "com.quararex.starapp.app.rsxapp.usersys.activity.MyNewsActivity";

	@Override
	public void openMessages(Context context) {
		context.startActivity(new Intent().setClassName(context, MY_NEWS_ACTIVITY));
	}

	@Override
	public void attach() {
	}

	@Override
	public void detach() {
	}
}
