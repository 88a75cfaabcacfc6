package com.base.android.common.http;

/**
 * A RequestListener that takes failures in onError: the int form of onResult (a code from a
 * non-2xx answer, or 0 for a transport failure) comes to onError with the request's tag.
 */
public interface RegisterListener extends RequestListener {

	void onError(int requestCode, int errorCode, Object errorMsg);

	@Override
	default void onResult(int tag, int code, Object response) {
		onError(tag, code, response);
	}
}
