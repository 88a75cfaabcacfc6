/*
 * Stand-in for Umeng update's UmengUpdateAgent, which no registry serves. There is no update server
 * here, so a check never finds a newer version: the listener hears status 1 (no update), or 2 when
 * the check is set to Wi-Fi only and the device is not on Wi-Fi, on the main thread as the real
 * check answers. No dialog is shown, as none is ever due. Only the members the app calls.
 */
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int STATUS_NO_UPDATE = 1;
	private static final int STATUS_NO_WIFI = 2;

	private static boolean updateOnlyWifi = true;
	private static UmengUpdateListener updateListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	/** Whether a found update pops up its own dialog: no update is found here, so none is due. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void update(Context context) {
		final int status = updateOnlyWifi && !onWifi(context) ? STATUS_NO_WIFI : STATUS_NO_UPDATE;
		// the listener set when the answer comes is the one told (callers set it after update)
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(status, null);
				}
			}
		});
	}

	private static boolean onWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
