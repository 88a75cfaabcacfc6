package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.view.View;

import com.jaltelio.QDLoginSDK.android.OpenAPI;
import com.jaltelio.QDLoginSDK.android.callback.impl.PwdLoginCallBack;

/**
 * The login SDK's answer to the sign-in: a ticket goes to the older API's check (checkUser), a
 * request for a picture code shows the code field, anything else is shown in a notice.
 */
class LoginCallback implements PwdLoginCallBack {

	private final RegisterActivity activity;

	/** The account that the picture code is for. */
	String guid;

	LoginCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(int flag, String result, String data, String reserved) {
		if (flag == 0) {
			activity.checkUser(data);
		} else {
			fail(result);
		}
	}

	@Override
	public void imageVerifyCodeCallBack(int result, String guid, String userInputVerifyCode, String reserved) {
		this.guid = guid;
		activity.verifyCodeInput.setVisibility(View.VISIBLE);
		activity.verifyCodeView.setVisibility(View.VISIBLE);
		activity.divider.setVisibility(View.VISIBLE);
		activity.verifyCodeView.loadUrl(userInputVerifyCode);
		fail(OpenAPI.getStatusText(result));
	}

	@Override
	public void phoneVerifyCodeCallBack(int result, String reserved) {
		fail(OpenAPI.getStatusText(result));
	}

	@Override
	public void eKeyCallBack(int result, String guid, String password, String reserved) {
		fail(OpenAPI.getStatusText(result));
	}

	@Override
	public void eCardCallBack(int result, String message, String guid, String[] passwords) {
		fail(message);
	}

	private void fail(String message) {
		activity.checking = false;
		activity.hideProgress();
		activity.showDialog(message);
	}
}
