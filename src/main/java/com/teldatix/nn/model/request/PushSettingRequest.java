/*
 * Plain request with the int push_time, which is 0 until setPush_time is called.
 */
package com.teldatix.nn.model.request;

/**
 * 推送时间设置
 */
public class PushSettingRequest extends BaseRequest {
	private int push_time;

	public int getPush_time() {
		return push_time;
	}

	public void setPush_time(int push_time) {
		this.push_time = push_time;
	}
}
