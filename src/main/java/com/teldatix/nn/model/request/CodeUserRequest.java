/*
 * Plain request, not paged, carrying phone and md5_token as strings; neither is checked, and both
 * stay null until set.
 */
package com.teldatix.nn.model.request;

/**
 * 绑定手机取验证码
 */
public class CodeUserRequest extends BaseRequest {
	private String phone;
	private String md5_token;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
}
