/*
 * Stand-in for Umeng feedback's FeedbackAgent, which no registry serves. It hands on to the
 * feedback box of the FeedbackAPI stand-in, which keeps what the user sends in memory.
 */
package com.umeng.fb;

import android.content.Context;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

public class FeedbackAgent {

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		FeedbackAPI.openFeedbackActivity(context);
	}
}
