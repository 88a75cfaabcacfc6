/*
 * Reads and writes strings in one private preferences file named gameplus, shared by every SDK
 * value stored on the device.
 */
package com.nornetia.gameplus.util;

import android.content.Context;

/**
 * SDK保存在本机的值（登录信息gl_userid、gl_guestid、gl_ticket、gl_phone、gl_autokey等）
 */
public class SharedPreferencesUtil
{
	private static final String NAME = "gameplus";

	public static String getSharedPreferencesValue(Context context, String key, String defValue)
	{
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	/** null删除该值 */
	public static void setSharedPreferencesValue(Context context, String key, String value)
	{
		if (value == null)
		{
			// commit writes synchronously, so the change is stored when the method returns.
			context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().remove(key).commit();
		} else
		{
			context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
		}
	}
}
