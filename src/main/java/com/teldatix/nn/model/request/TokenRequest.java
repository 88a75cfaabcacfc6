/*
 * Smallest request holder, carrying only md5_token, which is null until setMd5_token is called.
 */
package com.teldatix.nn.model.request;

public class TokenRequest extends BaseRequest {
	private String md5_token;

	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}

}
