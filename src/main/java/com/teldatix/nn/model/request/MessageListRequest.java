/*
 * Paging request that adds only md5_token to the page and number fields.
 */
package com.teldatix.nn.model.request;

/**
 * 按类型的推送消息
 */
public class MessageListRequest extends PageRequest {
	private String md5_token;

	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
}
