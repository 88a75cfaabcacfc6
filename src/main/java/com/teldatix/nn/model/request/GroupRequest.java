/*
 * Adds g_id and md5_token String properties to BaseRequest. Both are stored as given and stay null
 * until set.
 */
package com.teldatix.nn.model.request;

public class GroupRequest extends BaseRequest {
	private String g_id;
	private String md5_token;

	public String getG_id() {return this.g_id;}

	public void setG_id(String value) { this.g_id = value; }

	public String getMd5_token() {return this.md5_token;}

	public void setMd5_token(String value) { this.md5_token = value; }

}
