/*
 * Plain request carrying n_id and md5_token as strings, both null until set.
 */
package com.teldatix.nn.model.request;

/**
 * 举报帖子
 */
public class ReportNoteRequest extends BaseRequest {
	private String n_id;
	private String md5_token;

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
}
