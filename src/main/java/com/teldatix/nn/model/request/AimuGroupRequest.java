/*
 * Carries g_id, aimu_id and md5_token on top of the BaseRequest fields, as plain String properties
 * with no checks. Any property left unset stays null.
 */
package com.teldatix.nn.model.request;

public class AimuGroupRequest extends BaseRequest {
	private String g_id;
	private String md5_token;
	private String aimu_id;

	public String getG_id() {return this.g_id;}

	public void setG_id(String value) { this.g_id = value; }

	public String getMd5_token() {return this.md5_token;}

	public void setMd5_token(String value) { this.md5_token = value; }

	public String getAimu_id() {return this.aimu_id;}

	public void setAimu_id(String value) { this.aimu_id = value; }

}
