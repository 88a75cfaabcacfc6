/*
 * Paging request that adds an int action, 0 until set, and md5_token; it has the same fields as
 * PageRequest2.
 */
package com.teldatix.nn.model.request;

/**
 * 我的帖子
 */
public class NotesRequest extends PageRequest {
	private int action;
	private String md5_token;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
}
