package com.quararex.starapp.app.rsxapp.h5sys;

/**
 * The page is ready: the host is told, and the page gets the client's config (channel, user,
 * token, network) in answer to WEB_SYSTEM_READY.
 */
class SystemReadyTask implements Runnable {

	private final JSInterface js;

	SystemReadyTask(JSInterface js) {
		this.js = js;
	}

	@Override
	public void run() {
		if (js.callback != null) {
			js.callback.onSystemReady();
		}
		js.receiveMsgFromExternal("WEB_SYSTEM_READY", js.getClientConfig());
	}
}
