package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

/**
 * The answer to a new album (SecondrecommendSaveRequest): state 1 when it was saved, and the
 * server's message.
 */
public class SecondrecommendSaveResponse extends BaseResponse {

	private int state;

	private String msg;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
