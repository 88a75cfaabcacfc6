package com.base.android.common.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from text or a string resource; show and showToast are the same.
 */
public class ToastUtils {

	public static void showToast(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, CharSequence text) {
		showToast(context, text);
	}

	public static void show(Context context, int resId) {
		showToast(context, resId);
	}
}
