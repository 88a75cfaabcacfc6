package com.teldatix.nn.net;

/**
 * Answer of an ApiClient call: the request code (RequestCode), whether it succeeded, and the
 * parsed response.
 */
public interface RequestCallback {
	void onResult(int what, boolean isSuccess, Object result);
}
