package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.BaseResponse;

/**
 * The answer to an unfollow of an author: state 1 when it was done, and the server's message.
 */
public class SeconduserUnattentionResponse extends BaseResponse {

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
