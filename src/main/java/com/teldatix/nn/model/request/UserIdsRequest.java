/*
 * Request holder with the aimU_ids and md5_token strings.
 */
package com.teldatix.nn.model.request;

public class UserIdsRequest extends BaseRequest {
	private String aimU_ids;
	private String md5_token;
	
	public String getAimU_ids() {
		return aimU_ids;
	}
	public void setAimU_ids(String aimU_ids) {
		this.aimU_ids = aimU_ids;
	}
	/**
	 * The accessors are named getToken and setToken, so bean-style readers see this value as token
	 * rather than md5_token as in the other classes.
	 */
	public String getToken() {
		return md5_token;
	}
	public void setToken(String md5_token) {
		this.md5_token = md5_token;
	}
}
