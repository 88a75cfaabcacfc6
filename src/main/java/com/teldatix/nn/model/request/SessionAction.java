/*
 * Request holder with md5_token, an s_id string and action_type, which here is a long rather than
 * the int or string that other classes use.
 */
package com.teldatix.nn.model.request;

public class SessionAction extends BaseRequest {
	private String md5_token;
	private String s_id;
	/**
	 * Defaults to 0L; an int argument passed to setAction_type is widened to long automatically.
	 */
	private long action_type;

	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}


	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public long getAction_type() {
		return action_type;
	}

	public void setAction_type(long action_type) {
		this.action_type = action_type;
	}

}
