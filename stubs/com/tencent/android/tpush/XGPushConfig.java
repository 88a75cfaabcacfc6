/*
 * Stand-in for Tencent XG push's XGPushConfig, which no registry serves: the push settings of this
 * install (debug logging, install channel) and its device token, kept in the app's preferences.
 * The token is made here, on the device, at the first registration. Only the members the app
 * calls.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class XGPushConfig {

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("tpush", Context.MODE_PRIVATE);
	}

	public static void enableDebug(Context context, boolean debug) {
		prefs(context).edit().putBoolean("debug", debug).apply();
	}

	public static void setInstallChannel(Context context, String channel) {
		prefs(context).edit().putString("channel", channel).apply();
	}

	/** The device token, or null before the first registration and after unregistering. */
	public static String getToken(Context context) {
		return prefs(context).getString("token", null);
	}

	static String makeToken(Context context) {
		String token = getToken(context);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs(context).edit().putString("token", token).apply();
		}
		return token;
	}

	static void clearToken(Context context) {
		prefs(context).edit().remove("token").apply();
	}

	static void log(Context context, String message) {
		if (prefs(context).getBoolean("debug", false)) {
			Log.d("XGPush", message + " (channel " + prefs(context).getString("channel", null) + ")");
		}
	}
}
