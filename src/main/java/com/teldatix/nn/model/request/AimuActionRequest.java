/*
 * Request holder pairing md5_token and aimu_id with an integer action_type, all set and read
 * through accessors that do no checking.
 */
package com.teldatix.nn.model.request;

public class AimuActionRequest extends BaseRequest {
	private String md5_token;
	private String aimu_id;
	/**
	 * Stays 0 until setAction_type is called, so an unset value cannot be told apart from an
	 * explicit 0.
	 */
	private int action_type;
	public String getMd5_token() {
		return md5_token;
	}
	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
	public String getAimu_id() {
		return aimu_id;
	}
	public void setAimu_id(String aimu_id) {
		this.aimu_id = aimu_id;
	}
	public int getAction_type() {
		return action_type;
	}
	public void setAction_type(int action_type) {
		this.action_type = action_type;
	}

	
}
