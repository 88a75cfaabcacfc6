/*
 * Shows a message as a dialog with a single 确定 button when the error type is alert, otherwise as a
 * short toast.
 */
package com.nornetia.gameplus.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 按错误类型提示：ErrorCodeUtil.TYPE_ALERT弹出对话框，其他用Toast
 */
public class AlertAndToastUtil
{
	public static void showMessage(Activity activity, String msg, int type)
	{
		if (type == ErrorCodeUtil.TYPE_ALERT)
		{
			new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show();
		} else
		{
			ToastUtil.showMessage(activity, msg);
		}
	}
}
