package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;

/**
 * The answer to the sign-in check of a login ticket: state 1 with the user and the token that the
 * user's requests carry, and the server's message.
 */
public class SecondUserLoad2Response extends BaseResponse {

	private int state;

	private String msg;

	private String md5_token;

	private User user;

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

	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
