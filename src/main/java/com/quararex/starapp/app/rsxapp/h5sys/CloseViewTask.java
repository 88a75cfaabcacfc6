/*
 * When run, finishes the activity that owns the bridge.
 */
package com.quararex.starapp.app.rsxapp.h5sys;

/** Closes the page's screen. */
class CloseViewTask implements Runnable {

	private final JSInterface js;

	CloseViewTask(JSInterface js) {
		this.js = js;
	}

	@Override
	public void run() {
		js.activity.finish();
	}
}
