package com.quararex.starapp.app.rsxapp.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * WelcomeActivity's connection to the user info service: it notes whether the service is bound, so
 * that back in H5 mode unbinds only a bound service.
 */
class UserInfoConnection implements ServiceConnection {

	private final WelcomeActivity activity;

	UserInfoConnection(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.serviceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.serviceBound = false;
	}
}
