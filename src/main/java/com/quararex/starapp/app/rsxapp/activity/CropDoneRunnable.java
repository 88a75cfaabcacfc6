package com.quararex.starapp.app.rsxapp.activity;

/** The photo is turned upright: the crop of it starts. */
class CropDoneRunnable implements Runnable {

	private final WriteActivity activity;

	CropDoneRunnable(WriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideProgress();
		WriteActivity.requestCrop(activity, activity.imageUri);
	}
}
