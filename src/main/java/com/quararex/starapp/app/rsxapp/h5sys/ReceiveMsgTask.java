package com.quararex.starapp.app.rsxapp.h5sys;

import org.json.JSONObject;

/**
 * Hands a message to the page: calls its receiveMsgFromExternal(cmd, object) function, the
 * object passed as the JSON text it is.
 */
class ReceiveMsgTask implements Runnable {

	private final JSInterface js;
	private final String cmd;
	private final String object;

	ReceiveMsgTask(JSInterface js, String cmd, String object) {
		this.js = js;
		this.cmd = cmd;
		this.object = object;
	}

	@Override
	public void run() {
		if (js.webView != null) {
			js.webView.loadUrl("javascript:receiveMsgFromExternal(" + JSONObject.quote(cmd) + ","
					+ JSONObject.quote(object) + ")");
		}
	}
}
