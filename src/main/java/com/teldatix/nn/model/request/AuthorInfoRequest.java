/*
 * Paging request that adds aim_id, not the aimu_id of other requests, and md5_token; both are
 * strings that stay null until set.
 */
package com.teldatix.nn.model.request;

/**
 * 作者的文集
 */
public class AuthorInfoRequest extends PageRequest {
	private String aim_id;
	private String md5_token;

	public String getAim_id() {
		return aim_id;
	}

	public void setAim_id(String aim_id) {
		this.aim_id = aim_id;
	}

	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
}
