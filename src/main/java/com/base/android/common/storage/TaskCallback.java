package com.base.android.common.storage;

/**
 * A ResultCallback under the name the cache tasks take: results come to onComplete.
 */
public interface TaskCallback extends ResultCallback {

	public void onComplete(int requestId, int resultCode, Object data);

	@Override
	default void onResult(int requestId, int resultCode, Object data) {
		onComplete(requestId, resultCode, data);
	}
}
