/*
 * Plain request, not paged, with six string fields: account, phone, pwd, code, imei and md5_token.
 * The setters store each value as given, with no trimming or format checks. Any field never set
 * stays null, so the caller must fill each one the server call needs.
 */
package com.teldatix.nn.model.request;

/**
 * 注册/绑定手机
 */
public class RegisterRequest extends BaseRequest {
	private String account;
	private String phone;
	private String pwd;
	private String code;
	private String imei;
	private String md5_token;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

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

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
}
