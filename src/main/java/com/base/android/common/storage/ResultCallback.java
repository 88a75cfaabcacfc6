/*
 * Gets a task's result: its requestId, SUCCESS or FAILURE, and any data.
 */
package com.base.android.common.storage;

public interface ResultCallback {
	
	public void onResult(int requestId, int resultCode, Object data);

}
