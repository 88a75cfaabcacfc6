package com.quararex.starapp.app.rsxapp.usersys.activity;

import com.jaltelio.QDLoginSDK.android.callback.impl.RegisterVerifyCodeCallBack;

/** The login SDK's verify code picture: shown in the sign-in screen's code view once it came. */
class VerifyCallback implements RegisterVerifyCodeCallBack {

	private final RegisterActivity activity;

	VerifyCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(int result, String data, boolean isSuccess, String reserved) {
		if (isSuccess) {
			activity.verifyCodeView.loadUrl(data);
		}
	}
}
