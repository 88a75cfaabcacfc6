/*
 * Adds n_id, an int action_type and md5_token to BaseRequest. It has the same fields as
 * NoteOpRequest, and action_type is 0 unless set.
 */
package com.teldatix.nn.model.request;

public class NoteActionRequest extends BaseRequest {
	private String n_id;
	private int action_type;
	private String md5_token;

	public String getN_id() {return this.n_id;}

	public void setN_id(String value) { this.n_id = value; }

	public int getAction_type() {return this.action_type;}

	public void setAction_type(int value) { this.action_type = value; }

	public String getMd5_token() {return this.md5_token;}

	public void setMd5_token(String value) { this.md5_token = value; }

}
