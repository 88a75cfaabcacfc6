/*
 * Request holder for the c_id and md5_token strings plus an int c_type, without the action_type
 * that CommentActionRequest adds.
 */
package com.teldatix.nn.model.request;

public class CommentTypeRequest extends BaseRequest {
	private String c_id;
	private String md5_token;
	/**
	 * Defaults to 0 and accepts any int.
	 */
	private int c_type;
	public String getC_id() {
		return c_id;
	}
	public void setC_id(String c_id) {
		this.c_id = c_id;
	}
	public String getMd5_token() {
		return md5_token;
	}
	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
	public int getC_type() {
		return c_type;
	}
	public void setC_type(int c_type) {
		this.c_type = c_type;
	}

}
