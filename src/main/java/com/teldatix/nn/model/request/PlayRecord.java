/*
 * Plain request with one int, type, which is 0 until set.
 */
package com.teldatix.nn.model.request;

/**
 * 收听记录
 */
public class PlayRecord extends BaseRequest {
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
