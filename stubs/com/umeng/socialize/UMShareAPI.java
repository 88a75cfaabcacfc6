/*
 * Stand-in for Umeng social's UMShareAPI, which no registry serves. Platform sign-in is a service
 * that is not rebuilt here: a sign-in asked for is reported to its listener as cancelled (action
 * 0), on the main thread, so the app goes on as when the user backs out. Only the members the app
 * calls.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

	private static UMShareAPI instance;

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel(platform, 0);
			}
		});
	}

	/** No sign-in screen is started by this stand-in, so no result waits to be taken. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
