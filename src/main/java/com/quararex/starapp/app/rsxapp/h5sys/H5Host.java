package com.quararex.starapp.app.rsxapp.h5sys;

/**
 * The screen that hosts an H5 page with its JSInterface.
 */
public final class H5Host {

	private H5Host() {
	}

	/** Told by the page's bridge when the page reports that it is ready (WEB_SYSTEM_READY). */
	public interface HostCallback {
		void onSystemReady();
	}
}
