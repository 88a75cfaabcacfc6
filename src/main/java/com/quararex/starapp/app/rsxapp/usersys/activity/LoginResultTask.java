package com.quararex.starapp.app.rsxapp.usersys.activity;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondUserLoad2Response;

/** Hands the sign-in check's answer to the sign-in screen on the main thread. */
class LoginResultTask implements Runnable {

	private final RegisterActivity_ activity;
	private final SecondUserLoad2Response response;

	LoginResultTask(RegisterActivity_ activity, SecondUserLoad2Response response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void run() {
		activity.showLoginResponse(response);
	}
}
