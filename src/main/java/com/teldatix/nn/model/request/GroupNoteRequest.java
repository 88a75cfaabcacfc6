/*
 * Adds g_id, n_id and md5_token String properties to BaseRequest. Setters assign values as given
 * with no validation, and unset fields stay null.
 */
package com.teldatix.nn.model.request;

public class GroupNoteRequest extends BaseRequest {
	private String g_id;
	private String n_id;
	private String md5_token;

	public String getG_id() {return this.g_id;}

	public void setG_id(String value) { this.g_id = value; }

	public String getN_id() {return this.n_id;}

	public void setN_id(String value) { this.n_id = value; }

	public String getMd5_token() {return this.md5_token;}

	public void setMd5_token(String value) { this.md5_token = value; }

}
