package com.quararex.starapp.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by WelcomeActivity. The older API gives no path for the welcome image or its link, so it
 * fetches nothing: AppConfig keeps the image address and link it already holds.
 */
public class GetUrlOrImageService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
