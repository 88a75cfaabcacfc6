/*
 * Stand-in for Tencent XG push's XGPushTextMessage, which no registry serves: a pushed message that
 * is not shown as a notification, handed to onTextMessage.
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {

	private final String title;
	private final String content;
	private final String customContent;

	XGPushTextMessage(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	/** The app's own JSON sent with the message, or null. */
	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return title + ": " + content + " " + customContent;
	}
}
