package com.quararex.starapp.app.rsxapp.activity;

/** Once signed in, the publish that asked for the sign-in goes on. */
class LoginRetryCallback implements Runnable {

	private final WriteActivity activity;

	LoginRetryCallback(WriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.submitContent();
	}
}
