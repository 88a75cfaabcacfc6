package com.base.android.common.http;

/**
 * Where the app hands its requests: each one is sent through HttpManager, and its listener hears
 * the answer on the main thread.
 */
public class RequestManager {

	private static RequestManager instance;

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public void submit(HttpRequest request) {
		HttpManager.getInstance().sendRequest(request);
	}
}
