package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

/**
 * The answer to a save of the user's settings: state 1 when they were kept, and the server's message.
 */
public class UserSetResponse extends BaseResponse {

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
