/*
 * Adds a long id, a String c_ids and md5_token to BaseRequest. c_ids is one String held exactly as
 * given, and id stays 0 until set.
 */
package com.teldatix.nn.model.request;

public class IdListRequest extends BaseRequest {
	private long id;
	private String c_ids;
	private String md5_token;

	public long getId() {return this.id;}

	public void setId(long value) { this.id = value; }

	public String getC_ids() {return this.c_ids;}

	public void setC_ids(String value) { this.c_ids = value; }

	public String getMd5_token() {return this.md5_token;}

	public void setMd5_token(String value) { this.md5_token = value; }

}
