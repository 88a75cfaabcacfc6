package com.teldatix.nn.net;

/**
 * Answer of an ApiRequestTask call: the task code (ResultCodes), whether it succeeded, and the
 * parsed response.
 */
public interface DataCallback {
	void onTaskResult(int taskType, boolean isSuccess, Object result);
}
