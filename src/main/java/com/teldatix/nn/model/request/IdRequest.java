/*
 * Request holder pairing md5_token with one long id, which reads 0 until setId is called.
 */
package com.teldatix.nn.model.request;

public class IdRequest extends BaseRequest {
	private String md5_token;
	private long id;

	public String getMd5_token() {
		return md5_token;
	}
	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
