/*
 * Paging request that adds aimu_id and md5_token to the page fields; the setters store the values
 * as given, with no checks.
 */
package com.teldatix.nn.model.request;

/**
 * 作者未收入文集的文章
 */
public class AuthorContentsRequest extends PageRequest {
	private String aimu_id;
	private String md5_token;

	public String getAimu_id() {
		return aimu_id;
	}

	public void setAimu_id(String aimu_id) {
		this.aimu_id = aimu_id;
	}

	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
}
