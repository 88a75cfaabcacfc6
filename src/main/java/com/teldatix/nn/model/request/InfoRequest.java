/*
 * Adds c_id, md5_token and info to BaseRequest, all as Strings. Here c_id is a String, unlike the
 * long c_id in CidRequest and ContentItem.
 */
package com.teldatix.nn.model.request;

public class InfoRequest extends BaseRequest {
	private String c_id;
	private String md5_token;
	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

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
