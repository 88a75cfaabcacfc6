package com.quararex.starapp.app.rsxapp.picsys.activity;

/**
 * After signing in from the edit screen, the upload that asked for it goes on.
 */
class UploadLoginCallback implements Runnable {

	private final DoPictureActivity activity;

	UploadLoginCallback(DoPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.upload();
	}
}
