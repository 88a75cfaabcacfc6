/*
 * Request holder with just the md5_token and mc_id strings, both null until set.
 */
package com.teldatix.nn.model.request;

public class MessageRequest extends BaseRequest {
	private String md5_token;
	private String mc_id;
	public String getMd5_token() {
		return md5_token;
	}
	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
	public String getMc_id() {
		return mc_id;
	}
	public void setMc_id(String mc_id) {
		this.mc_id = mc_id;
	}
	
	
}
