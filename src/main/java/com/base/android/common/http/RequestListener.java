/*
 * Gets a request's result: the body text on success, or an int code otherwise.
 */
package com.base.android.common.http;

public interface  RequestListener {

	public void onResult(int requestTag, String body, Object response);

	public void onResult(int tag, int code, Object response);

}
