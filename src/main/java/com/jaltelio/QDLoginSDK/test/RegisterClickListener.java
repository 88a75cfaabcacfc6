/*
 * Registers the sample account under a fixed nickname and shows the code and text that
 * RegisterCallBack receives.
 */
package com.jaltelio.QDLoginSDK.test;

import android.app.Activity;
import android.view.View;

import com.jaltelio.QDLoginSDK.android.OpenAPI;

class RegisterClickListener extends SampleCallBack implements View.OnClickListener
{
	RegisterClickListener(Activity activity)
	{
		super(activity);
	}

	@Override
	public void onClick(View v)
	{
		OpenAPI.userNameRegister(activity, ACCOUNT, "样例用户", PASSWORD, this, TAG);
	}
}
