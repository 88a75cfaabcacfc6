/*
 * Request holder with four strings (mc_id, md5_token, aimu_id and msg), each exposed through a
 * getter and setter that do no checking.
 */
package com.teldatix.nn.model.request;

public class ChatMessage extends BaseRequest {
	private String mc_id;
	private String md5_token;
	private String aimu_id;
	/**
	 * msg is kept exactly as passed, with no trimming, length limit or null check, so empty or
	 * null text reaches whatever reads this object.
	 */
	private String msg;
	public String getMc_id() {
		return mc_id;
	}
	public void setMc_id(String mc_id) {
		this.mc_id = mc_id;
	}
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
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	
	
}
