/*
 * Progress dialog shown while a request runs, which reports a user cancel through a LoginCallback.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.nornetia.gameplus.callback.LoginCallback;

/**
 * 请求进行中的等待框。用户取消时回调CODE_CANCEL。
 */
public class WaitingDialog extends ProgressDialog
{
	public static final int CODE_CANCEL = -10869629;

	public WaitingDialog(Activity activity, final LoginCallback callback)
	{
		super(activity);
		setMessage("请稍候...");
		// Without a callback, back cannot cancel the dialog, so it stays until code dismisses it.
		setCancelable(callback != null);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				if (callback != null)
				{
					// Args are null on cancel, unlike in login results.
					callback.callback(CODE_CANCEL, "用户取消", null);
				}
			}
		});
	}
}
