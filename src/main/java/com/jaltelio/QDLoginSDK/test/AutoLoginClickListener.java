/*
 * A button listener that starts an auto login and shows the outcome through SampleCallBack's
 * status text.
 */
package com.jaltelio.QDLoginSDK.test;

import android.app.Activity;
import android.view.View;

import com.jaltelio.QDLoginSDK.android.OpenAPI;

class AutoLoginClickListener extends SampleCallBack implements View.OnClickListener
{
	AutoLoginClickListener(Activity activity)
	{
		super(activity);
	}

	@Override
	public void onClick(View v)
	{
		OpenAPI.autoLogin(activity, this, TAG);
	}
}
