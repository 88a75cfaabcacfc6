package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

/**
 * Base of the older API's answers: success is set when the answer came back and was read.
 */
public class BaseResponse {

	private boolean success;

	/** "1" when the answer holds data, "0" when it holds none. */
	private String datastate;

	/**
	 * True for an answer that came back and was read, unless it says it was refused (datastate
	 * "0"); an answer made here counts when it holds data (datastate "1").
	 */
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
}
