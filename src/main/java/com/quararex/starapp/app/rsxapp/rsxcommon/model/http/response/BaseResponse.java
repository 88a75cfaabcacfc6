package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

/**
 * Base of the older API's answers: success is set when the answer came back and was read.
 */
public class BaseResponse {

	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
