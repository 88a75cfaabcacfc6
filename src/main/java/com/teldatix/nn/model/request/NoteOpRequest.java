/*
 * Adds n_id, an int action_type and md5_token to BaseRequest, the same fields as
 * NoteActionRequest. Values are stored without checks, and action_type is 0 unless set.
 */
package com.teldatix.nn.model.request;

public class NoteOpRequest extends BaseRequest {
	private String n_id;
	private int action_type;
	private String md5_token;
	
	public String getN_id() {
		return n_id;
	}

	public void setN_id(String n_id) {
		this.n_id = n_id;
	}
	public int getAction_type() {
		return action_type;
	}

	public void setAction_type(int action_type) {
		this.action_type = action_type;
	}
	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
}
