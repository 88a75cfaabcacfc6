package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import android.common.framework.exception.ACException;

import java.io.IOException;

/**
 * Base of the older API's answers: success is set when the answer came back and was read, or
 * when a screen builds an answer of its own with datastate "1". A failed call is kept as its
 * exception.
 */
public class BaseResponse {

	private boolean success;

	/** "1" when the answer holds data, "0" when it holds none. */
	private String datastate;

	/**
	 * True for an answer that came back and was read, unless it says it was refused (datastate
	 * "0"); an answer made here counts when it holds data (datastate "1").
	 */
	private ACException exception;

	public boolean isSuccess() {
		return success ? !"0".equals(datastate) : "1".equals(datastate);
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getDatastate() {
		return datastate;
	}

	public void setDatastate(String datastate) {
		this.datastate = datastate;
	}

	public ACException getException() {
		return exception;
	}

	public void setException(ACException exception) {
		this.exception = exception;
	}

	/** Whether the call failed for want of the network (the server could not be reached). */
	public boolean isNetWorkUnavailable() {
		for (Throwable cause = exception; cause != null; cause = cause.getCause()) {
			if (cause instanceof IOException) {
				return true;
			}
		}
		return false;
	}
}
