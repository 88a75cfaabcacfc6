/*
 * Requests a registration verify code. The callback then shows the code and either the image
 * address or the error text.
 */
package com.jaltelio.QDLoginSDK.test;

import android.app.Activity;
import android.view.View;

import com.jaltelio.QDLoginSDK.android.OpenAPI;

class VerifyClickListener extends SampleCallBack implements View.OnClickListener
{
	VerifyClickListener(Activity activity)
	{
		super(activity);
	}

	@Override
	public void onClick(View v)
	{
		OpenAPI.getRegisterVerifyCode(activity, this, TAG);
	}
}
