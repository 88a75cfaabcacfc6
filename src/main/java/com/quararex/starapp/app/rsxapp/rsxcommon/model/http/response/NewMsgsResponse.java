/*
 * Carries one count, totle, of new messages received; it reads 0 until set.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

public class NewMsgsResponse extends BaseResponse {

	/**
	 * 收取的新消息总数量
	 */
	private int totle;

	public int getTotle() {
		return totle;
	}

	public void setTotle(int totle) {
		this.totle = totle;
	}
}
