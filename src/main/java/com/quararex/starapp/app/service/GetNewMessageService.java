package com.quararex.starapp.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MainActivity. The older API gives no path for new messages, so it fetches nothing:
 * AppConfig's new-message flag and the dot tab stay as they are.
 */
public class GetNewMessageService extends Service {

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
