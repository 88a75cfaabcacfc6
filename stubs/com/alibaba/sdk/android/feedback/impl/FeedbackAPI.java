/*
 * Stand-in for Alibaba's feedback SDK (FeedbackAPI), which no registry serves. There is no feedback
 * server here: the feedback screen is a small dialog with a text box, and what the user sends is
 * kept in memory with the app key and the custom info at that moment. Only the members the app
 * calls.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackAPI {

	/** Extra information sent along with each feedback. */
	public static final Map<String, String> mFeedbackCustomInfoMap = new HashMap<String, String>();

	/** Feedback sent, one line each: app key, text, custom info. */
	public static final List<String> feedbacks = Collections.synchronizedList(new ArrayList<String>());

	private static String appKey;

	public static void initAnnoy(Application application, String key) {
		appKey = key;
	}

	/** Opens the feedback box; returns a message for the user, none here (null). */
	public static String openFeedbackActivity(Context context) {
		final EditText input = new EditText(context);
		new AlertDialog.Builder(context)
				.setTitle("意见反馈")
				.setView(input)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = input.getText().toString().trim();
						if (text.length() > 0) {
							feedbacks.add(appKey + "\t" + text + "\t" + mFeedbackCustomInfoMap);
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
		return null;
	}
}
