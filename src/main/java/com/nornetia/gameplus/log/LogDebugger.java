/*
 * Writes SDK debug lines to Logcat under the tag GamePlus only while enabled is true.
 */
package com.nornetia.gameplus.log;

import android.util.Log;

/**
 * SDK日志，GamePlus.setLogEnabled(true)后输出
 */
public class LogDebugger
{
	private static final String TAG = "GamePlus";
	public static boolean enabled = false;

	public static void println(String msg)
	{
		if (enabled)
		{
			Log.d(TAG, msg);
		}
	}

	public static void print(String msg)
	{
		// An alias of println.
		println(msg);
	}
}
