/*
 * Adds n_id, md5_token, msg and mc_id String properties to BaseRequest. msg is stored exactly as
 * passed, with no trimming or length check, and mc_id stays null unless a caller sets it.
 */
package com.teldatix.nn.model.request;

public class NoteMessageRequest extends BaseRequest {
	private String n_id;
	private String md5_token;
	private String msg;
	private String mc_id;

	public String getN_id() {return this.n_id;}

	public void setN_id(String value) { this.n_id = value; }

	public String getMd5_token() {return this.md5_token;}

	public void setMd5_token(String value) { this.md5_token = value; }

	public String getMsg() {return this.msg;}

	public void setMsg(String value) { this.msg = value; }

	public String getMc_id() {return this.mc_id;}

	public void setMc_id(String value) { this.mc_id = value; }

}
