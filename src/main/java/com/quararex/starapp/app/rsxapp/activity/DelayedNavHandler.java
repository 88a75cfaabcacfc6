package com.quararex.starapp.app.rsxapp.activity;

import android.os.Handler;
import android.os.Message;

/**
 * WelcomeActivity's timer: message 0, sent 2.5 s after the welcome image shows, opens the main
 * screen.
 */
class DelayedNavHandler extends Handler {

	private final WelcomeActivity activity;

	DelayedNavHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.navigateToMain();
		}
	}
}
