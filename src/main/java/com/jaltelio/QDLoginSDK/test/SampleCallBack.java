/*
 * Implements the three callback interfaces in one class, so each sample listener can pass itself
 * to OpenAPI. Every method writes its arguments into the TextView with id tv.
 */
package com.jaltelio.QDLoginSDK.test;

import android.app.Activity;
import android.widget.TextView;

import com.jaltelio.QDLoginSDK.R;
import com.jaltelio.QDLoginSDK.android.OpenAPI;
import com.jaltelio.QDLoginSDK.android.callback.impl.PwdLoginCallBack;
import com.jaltelio.QDLoginSDK.android.callback.impl.RegisterCallBack;
import com.jaltelio.QDLoginSDK.android.callback.impl.RegisterVerifyCodeCallBack;

/**
 * 样例按钮共用的回调：把每个结果显示在状态栏中。首次使用时用样例参数初始化SDK。
 */
class SampleCallBack implements PwdLoginCallBack, RegisterCallBack, RegisterVerifyCodeCallBack
{
	static final String TAG = "TestActivity";
	static final String ACCOUNT = "sampleuser";
	static final String PASSWORD = "sample123";

	final Activity activity;

	SampleCallBack(Activity activity)
	{
		this.activity = activity;
		// Called from every constructor, so each listener created calls init again with the same
		// values. No certificate file is named.
		OpenAPI.init(activity, "YOUR_APP_ID", "YOUR_APP_KEY", "网络请求失败", "账号或密码错误", "注册失败", null);
	}

	/**
	 * Looks the view up on each call, so the activity's layout must contain a TextView with id tv.
	 */
	private void show(String text)
	{
		((TextView) activity.findViewById(R.id.tv)).setText(text);
	}

	@Override
	public void callback(int flag, String result, String data, String reserved)
	{
		// data goes on a second line only when it is non-null. For example, 0, "ok", "T1" shows "0
		// ok" and then "T1".
		show(flag + " " + result + (data == null ? "" : "\n" + data));
	}

	/**
	 * The register verify code callback: isSuccess and reserved are not shown.
	 */
	@Override
	public void callback(int result, String data, boolean isSuccess, String reserved)
	{
		show(result + " " + data);
	}

	@Override
	public void phoneVerifyCodeCallBack(int result, String reserved)
	{
		show(result + " " + OpenAPI.getStatusText(result));
	}

	@Override
	public void eKeyCallBack(int result, String guid, String password, String reserved)
	{
		show(result + " " + OpenAPI.getStatusText(result));
	}

	@Override
	public void imageVerifyCodeCallBack(int result, String guid, String userInputVerifyCode, String reserved)
	{
		// LoginTask passes the image address in the userInputVerifyCode position, so that address
		// is what appears on the second line.
		show(result + " " + OpenAPI.getStatusText(result) + "\n" + userInputVerifyCode);
	}

	@Override
	public void eCardCallBack(int result, String message, String guid, String[] passwords)
	{
		show(result + " " + message);
	}
}
