/*
 * Logs in the sample account by password, asking for automatic login with keep time 7, and shows
 * the result.
 */
package com.jaltelio.QDLoginSDK.test;

import android.app.Activity;
import android.view.View;

import com.jaltelio.QDLoginSDK.android.OpenAPI;

class LoginClickListener extends SampleCallBack implements View.OnClickListener
{
	LoginClickListener(Activity activity)
	{
		super(activity);
	}

	@Override
	public void onClick(View v)
	{
		OpenAPI.pwdLogin(activity, ACCOUNT, PASSWORD, true, 7, this, TAG);
	}
}
