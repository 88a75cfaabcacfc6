package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

/**
 * The answer to a join request: state 1 when the application is taken (under review).
 */
public class GroupAddGroupResponse extends BaseResponse {
	private int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
