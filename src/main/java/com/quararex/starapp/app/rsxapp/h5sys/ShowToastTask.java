package com.quararex.starapp.app.rsxapp.h5sys;

import android.widget.Toast;

/** Shows the page's text as a short toast. */
class ShowToastTask implements Runnable {

	private final JSInterface js;
	private final String text;

	ShowToastTask(JSInterface js, String text) {
		this.js = js;
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(js.activity, text, Toast.LENGTH_SHORT).show();
	}
}
