/*
 * Stand-in for Tencent XG push's XGPushBaseReceiver, which no registry serves: the app's push
 * receiver, declared in the manifest for the two actions below. It turns their broadcasts into the
 * callbacks. There is no push server here: a pushed message is a broadcast to the app's package
 * with ACTION_PUSH_MESSAGE and the extras EXTRA_TITLE, EXTRA_CONTENT, EXTRA_CUSTOM_CONTENT; with
 * EXTRA_STYLE (a notification builder id) it is shown as a notification, whose tap opens the
 * screen named by EXTRA_ACTIVITY (a class name) or the app's start screen, else it is a text
 * message. XGPushManager reports its calls with ACTION_FEEDBACK.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_STYLE = "style";
	public static final String EXTRA_ACTIVITY = "activity";

	static final String EXTRA_FEEDBACK = "feedback";
	static final String EXTRA_ERROR_CODE = "error_code";
	static final String EXTRA_TOKEN = "token";
	static final String EXTRA_ACCOUNT = "account";
	static final String EXTRA_TAG = "tag";
	static final String EXTRA_CLICKED = "tpush_clicked";
	static final int FEEDBACK_REGISTER = 1;
	static final int FEEDBACK_UNREGISTER = 2;
	static final int FEEDBACK_SET_TAG = 3;
	static final int FEEDBACK_CLICKED = 4;

	@Override
	public void onReceive(Context context, Intent intent) {
		String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		if (ACTION_FEEDBACK.equals(intent.getAction())) {
			int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
			switch (intent.getIntExtra(EXTRA_FEEDBACK, 0)) {
				case FEEDBACK_REGISTER:
					onRegisterResult(context, errorCode, new XGPushRegisterResult(
							intent.getStringExtra(EXTRA_TOKEN), intent.getStringExtra(EXTRA_ACCOUNT)));
					break;
				case FEEDBACK_UNREGISTER:
					onUnregisterResult(context, errorCode);
					break;
				case FEEDBACK_SET_TAG:
					onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG));
					break;
				case FEEDBACK_CLICKED:
					onNotifactionClickedResult(context, new XGPushClickedResult(customContent));
					break;
			}
		} else if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			String title = intent.getStringExtra(EXTRA_TITLE);
			String content = intent.getStringExtra(EXTRA_CONTENT);
			if (intent.hasExtra(EXTRA_STYLE)) {
				XGPushManager.showNotification(context, intent.getIntExtra(EXTRA_STYLE, 0), title, content,
						customContent, intent.getStringExtra(EXTRA_ACTIVITY));
				onNotifactionShowedResult(context, new XGPushShowedResult());
			} else {
				onTextMessage(context, new XGPushTextMessage(title, content, customContent));
			}
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
