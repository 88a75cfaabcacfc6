/*
 * Stand-in for Umeng social's Douban helper, which no registry serves: reads the Douban profile of
 * a signed-in user. Douban is a sign-in service that is not rebuilt here, so the read fails, on
 * the main thread, with the reason. Only the members the app calls.
 */
package com.umeng.socialize.douban;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;

public class DoubanHelper {

	public interface UserInfoListener {
		void onSuccess(String rawResponse, HashMap<String, String> userInfo);

		void onFailure(Exception ex);
	}

	private final String uid;

	public DoubanHelper(String uid, String accessKey) {
		this.uid = uid;
	}

	public void getUserInfo(final UserInfoListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFailure(new IOException("no Douban service here for user " + uid));
			}
		});
	}
}
