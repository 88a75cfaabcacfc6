/*
 * Adds aimu_id and md5_token String properties to BaseRequest. Setters store values as given, and
 * unset ones stay null.
 */
package com.teldatix.nn.model.request;

public class AimuRequest extends BaseRequest {
	private String aimu_id;
	private String md5_token;

	public String getAimu_id() {
		return this.aimu_id;
	}

	public void setAimu_id(String value) {
		this.aimu_id = value;
	}

	public String getMd5_token() {
		return this.md5_token;
	}

	public void setMd5_token(String value) {
		this.md5_token = value;
	}

}
