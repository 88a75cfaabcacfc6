/*
 * Request holder with two strings, aimC_ids and md5_token.
 */
package com.teldatix.nn.model.request;

public class CidListRequest extends BaseRequest {
	/**
	 * A single string rather than a list; any joining of several values into it is left to the
	 * caller, and nothing here checks its format.
	 */
	private String aimC_ids;
	private String md5_token;
	
	public String getAimC_ids() {
		return aimC_ids;
	}
	public void setAimC_ids(String aimC_ids) {
		this.aimC_ids = aimC_ids;
	}
	public String getMd5_token() {
		return md5_token;
	}
	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}

}
