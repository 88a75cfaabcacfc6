/*
 * Request holder carrying the c_id, md5_token, mc_id and msg strings; it shares the msg and mc_id
 * pair with ChatMessage and NoteMessage but pairs them with c_id.
 */
package com.teldatix.nn.model.request;

public class CommentMessage extends BaseRequest {
	private String c_id;
	private String md5_token;
	private String mc_id;
	/**
	 * Held exactly as set, with no check for null, empty text or length.
	 */
	private String msg;
	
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
