/*
 * Stand-in for Tencent XG push's XGPushService, which no registry serves: the service that holds
 * the connection to the push server. There is no push server here, so it holds nothing; pushed
 * messages reach the app as broadcasts (see XGPushBaseReceiver).
 */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
