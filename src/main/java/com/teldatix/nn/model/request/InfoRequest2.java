/*
 * Request holder for md5_token, a free-form info string and a long g_id; the setters store values
 * without checks.
 */
package com.teldatix.nn.model.request;

public class InfoRequest2 extends BaseRequest {
	private String md5_token;
	/**
	 * No length or format limit applies, and an empty or null string is kept as is.
	 */
	private String info;
	private long g_id;
	public long getG_id() {
		return g_id;
	}
	public void setG_id(long g_id) {
		this.g_id = g_id;
	}
	public String getMd5_token() {
		return md5_token;
	}
	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}

	
	
}
