/*
 * Request holder combining the c_id and md5_token strings with two int fields, c_type and
 * action_type; it carries the fields of CommentTypeRequest plus action_type.
 */
package com.teldatix.nn.model.request;

public class CommentActionRequest extends BaseRequest {
	private String c_id;
	private String md5_token;
	/**
	 * No range or set of allowed values is enforced for either int, and both default to 0 if their
	 * setters are never called.
	 */
	private int c_type;
	private int action_type;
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
	public int getAction_type() {
		return action_type;
	}
	public void setAction_type(int action_type) {
		this.action_type = action_type;
	}
	
}
