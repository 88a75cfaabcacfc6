package com.quararex.starapp.app.rsxapp.activity;

import java.util.TimerTask;

/** The writing page's timer: saves the piece while the page is in front and still saves. */
class AutoSaveTask extends TimerTask {

	private final WriteActivity activity;

	AutoSaveTask(WriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isResumed && activity.shouldAutoSave) {
			activity.autoSave();
		}
	}
}
