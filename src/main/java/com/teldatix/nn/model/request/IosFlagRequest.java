/*
 * Adds one int isIOS to BaseRequest, which stays 0 until set.
 */
package com.teldatix.nn.model.request;

public class IosFlagRequest extends BaseRequest {
	private int isIOS;
	
	public int getIsIOS() {
		return isIOS;
	}

	public void setIsIOS(int value) {
		isIOS = value;
	}

}
