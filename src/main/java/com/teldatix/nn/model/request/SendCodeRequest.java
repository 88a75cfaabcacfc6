/*
 * Plain request that carries only the phone string.
 */
package com.teldatix.nn.model.request;

/**
 * 发送验证码
 */
public class SendCodeRequest extends BaseRequest {
	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
