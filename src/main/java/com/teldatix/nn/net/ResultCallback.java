package com.teldatix.nn.net;

/**
 * Answer of an ApiRequest call: the request id (ApiCodes), whether it succeeded, and the parsed
 * response (or the raw answer / error code on failure).
 */
public interface ResultCallback {
	void onResult2(int requestId, boolean isSuccess, Object result);
}
