/*
 * Plain request carrying phone, pwd and code as strings; unlike RegisterRequest, it has no
 * account, imei or md5_token.
 */
package com.teldatix.nn.model.request;

/**
 * 重置密码
 */
public class ResetPasswordRequest extends BaseRequest {
	private String phone;
	private String pwd;
	private String code;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
