package com.teldatix.nn.model.vo;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * The common answer of the API: datastate (BaseVo), state (1 success, 0 failure) and msg.
 */
public class ApiResponse extends BaseVo {
	private long state;
	private String msg;

	@JsonProperty("state")
	public long getState() {
		return state;
	}

	@JsonSetter("state")
	public void setState(long state) {
		this.state = state;
	}

	@JsonProperty("msg")
	public String getMsg() {
		return msg;
	}

	@JsonSetter("msg")
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
