/*
 * Opens the account login view for a host activity and turns its LoginCallback result into a
 * success or failure code for the static ICallback. The callback field is read only when a result
 * arrives, so setting it after the view is shown still receives that result; a null field drops
 * it.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.ICallback;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.viewhodler.GLoginDialog;

import java.util.Map;

/**
 * LoadingActivity打开的登录界面。结果交给callback（未设置时不回调）。
 */
public class LoginUI
{
	public static ICallback callback = null;

	private static final LoginCallback RESULT = new LoginCallback()
	{
		@Override
		public void callback(int status, String msg, Map<String, String> args)
		{
			if (callback != null)
			{
				// Only status 0 maps to success; cancel (1) and every other status become
				// CALLBACK_LOGIN_FAIL, and the args map is passed as data.
				callback.run(status == 0 ? ICallback.CALLBACK_LOGIN_SUCCESS : ICallback.CALLBACK_LOGIN_FAIL, args);
			}
		}
	};

	/** 账号登录 */
	public static void showLogin(Activity activity)
	{
		// Reuses the fullscreen and portrait values that the previous view left in Assembly.
		GamePlus.my_loginView(activity, RESULT, Assembly.isFullscreen, Assembly.isPortrait);
	}

	/** 盛大通行证登录，用同一登录界面 */
	public static void showSndaLogin(Activity activity)
	{
		// Delegates to showLogin, so both entry points open the same view.
		showLogin(activity);
	}

	/** 关闭正在显示的登录界面 */
	public static void close()
	{
		GLoginDialog.closeCurrent();
	}
}
