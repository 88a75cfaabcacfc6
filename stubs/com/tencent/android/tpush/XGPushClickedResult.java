/*
 * Stand-in for Tencent XG push's XGPushClickedResult, which no registry serves: the pushed
 * notification whose tap opened a screen, as XGPushManager.onActivityStarted finds it.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {

	private final String customContent;

	XGPushClickedResult(String customContent) {
		this.customContent = customContent;
	}

	/** The app's own JSON sent with the notification, or null. */
	public String getCustomContent() {
		return customContent;
	}
}
