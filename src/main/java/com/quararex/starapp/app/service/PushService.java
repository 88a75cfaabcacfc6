package com.quararex.starapp.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.android.tpush.XGPushManager;

/**
 * Started by WelcomeActivity: registers this device for push messages, then stops.
 */
public class PushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		XGPushManager.registerPush(getApplicationContext(), null);
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
