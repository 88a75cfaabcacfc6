package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.view.View;

import com.jaltelio.QDLoginSDK.android.OpenAPI;

/**
 * The sign-in button: signs in with the account and password through the login SDK, or with the
 * picture code once the SDK asked for one. The answer goes to the screen's LoginCallback.
 */
class LoginClickListener implements View.OnClickListener {

	private static final String TAG = "LoginActivity";

	private final RegisterActivity activity;

	LoginClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.checking) {
			return;
		}
		String account = activity.userNameInput.getText().toString().trim();
		String password = activity.passwordInput.getText().toString();
		if (account.length() == 0 || password.length() == 0) {
			activity.showShortToast("请输入账号和密码");
			return;
		}
		LoginCallback callback = (LoginCallback) activity.loginCallback;
		if (activity.verifyCodeInput.getVisibility() == View.VISIBLE) {
			String code = activity.verifyCodeInput.getText().toString().trim();
			if (code.length() == 0) {
				activity.showShortToast("请输入验证码");
				return;
			}
			activity.checking = true;
			activity.showProgress("正在登录...");
			OpenAPI.imageVerifyCodeLogin(activity, callback.guid, code, callback, TAG);
		} else {
			activity.checking = true;
			activity.showProgress("正在登录...");
			OpenAPI.pwdLogin(activity, account, password, false, 0, callback, TAG);
		}
	}
}
