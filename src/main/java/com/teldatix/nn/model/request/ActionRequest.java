/*
 * Request holder with four string fields, each read and written only through its plain getter and
 * setter, extending BaseRequest.
 */
package com.teldatix.nn.model.request;

public class ActionRequest extends BaseRequest {
	/**
	 * g_id and n_id are kept as strings here, while ForwardRequest stores same-named values as
	 * long, so moving a value between the two needs a conversion.
	 */
	private String g_id;
	private String n_id;
	private String md5_token;
	/**
	 * action_type is a free string and its content is never checked; other request classes hold
	 * their action_type as int or long.
	 */
	private String action_type;
	public String getG_id() {
		return g_id;
	}
	public void setG_id(String g_id) {
		this.g_id = g_id;
	}
	public String getN_id() {
		return n_id;
	}
	public void setN_id(String n_id) {
		this.n_id = n_id;
	}
	public String getMd5_token() {
		return md5_token;
	}
	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
	public String getAction_type() {
		return action_type;
	}
	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}


	
	
}
