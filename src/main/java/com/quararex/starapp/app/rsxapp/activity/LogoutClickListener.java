package com.quararex.starapp.app.rsxapp.activity;

import android.view.View;

import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;

/** The settings' logout button: signs the user out and closes the settings. */
class LogoutClickListener implements View.OnClickListener {

	private final SettingActivity activity;

	LogoutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		((UserSession) activity.getRsxService()).setUser(null);
		activity.finish();
	}
}
