/*
 * Write-only request bean: all three fields have setters and no getters, so the group id, its name
 * and the user token md5_token are only ever set here.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * Asks to join group g_id (named group_name).
 */
public class GroupAddGroupRequest extends BaseRequest {
	private int g_id;
	private String group_name;
	private String md5_token;

	public void setG_id(int g_id) {
		this.g_id = g_id;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
}
