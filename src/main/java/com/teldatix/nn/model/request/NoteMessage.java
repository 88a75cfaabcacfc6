/*
 * Request holder with five strings (g_id, n_id, md5_token, mc_id and msg), each read and written
 * through a plain getter and setter.
 */
package com.teldatix.nn.model.request;

public class NoteMessage extends BaseRequest {
	/**
	 * g_id and n_id are strings here, as in ActionRequest, while ForwardRequest holds them as
	 * long.
	 */
	private String g_id;
	private String n_id;
	private String md5_token;
	private String mc_id;
	/**
	 * Stored unchanged; null or empty text is not rejected.
	 */
	private String msg;
	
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
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMc_id() {
		return mc_id;
	}
	public void setMc_id(String mc_id) {
		this.mc_id = mc_id;
	}

}
