package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * One page (no from 1, number rows) of a group's posts, and whether the user is in it.
 */
public class GroupInfoRequest extends BaseRequest {
	private String md5_token;
	private int no;
	private int number;
	private int g_id;

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setG_id(int g_id) {
		this.g_id = g_id;
	}
}
