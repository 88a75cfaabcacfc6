package com.quararex.starapp.app.rsxapp.activity;

/** The piece now goes on in the computer's editor: the writing page closes. */
class ScanSuccessRunnable implements Runnable {

	private final WriteActivity activity;

	ScanSuccessRunnable(WriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finishEditing();
	}
}
