/*
 * Request holder with only the c_id and md5_token strings, each behind a plain getter and setter
 * and null until set.
 */
package com.teldatix.nn.model.request;

public class CommentIdRequest extends BaseRequest {
	private String c_id;
	private String md5_token;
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

	
	
}
