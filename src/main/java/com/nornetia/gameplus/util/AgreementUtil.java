/*
 * Keeps the accepted agreement version in the SDK's shared preferences, and reports an update when
 * a non-null configured version differs from the stored one.
 */
package com.nornetia.gameplus.util;

import android.content.Context;

/**
 * 用户协议版本：本机记下的版本与配置给出的不同时需要更新
 */
public class AgreementUtil
{
	private static final String KEY = "gl_agreement_version";

	public static boolean isAgreementNeedUpdate(Context context, String version)
	{
		// Nothing stored compares against "", so any non-empty version then counts as new, while a
		// null version never does.
		return version != null && !version.equals(SharedPreferencesUtil.getSharedPreferencesValue(context, KEY, ""));
	}

	public static void saveAgreementVersion(Context context, String version)
	{
		SharedPreferencesUtil.setSharedPreferencesValue(context, KEY, version);
	}
}
