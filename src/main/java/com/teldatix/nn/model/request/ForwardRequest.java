/*
 * Request holder with long g_id, n_id and to_id plus the md5_token and title strings, each behind
 * a getter and setter that do no checking.
 */
package com.teldatix.nn.model.request;

public class ForwardRequest extends BaseRequest {
	/**
	 * These ids are long here, while ActionRequest and NoteMessage keep same-named g_id and n_id
	 * as strings.
	 */
	private long g_id;
	private long n_id;
	private String md5_token;
	private String title;
	/**
	 * Zero until set; any long, negative included, is accepted.
	 */
	private long to_id;
	public long getG_id() {
		return g_id;
	}
	public void setG_id(long g_id) {
		this.g_id = g_id;
	}
	public long getN_id() {
		return n_id;
	}
	public void setN_id(long n_id) {
		this.n_id = n_id;
	}
	public String getMd5_token() {
		return md5_token;
	}
	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getTo_id() {
		return to_id;
	}
	public void setTo_id(long to_id) {
		this.to_id = to_id;
	}
	

}
