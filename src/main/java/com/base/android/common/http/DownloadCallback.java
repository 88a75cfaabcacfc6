/*
 * Receives the progress, failure or completion of a download, keyed by its url.
 */
package com.base.android.common.http;

public abstract interface DownloadCallback {
	
	public abstract void onProgress(String url, int progress);

	public abstract void onError(String url, Object obj);

	public abstract void onComplete(String url, String result, Object obj);
}
