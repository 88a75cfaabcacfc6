/*
 * Each start spawns its own thread. For a signed-in user, the thread fetches the new-message count
 * with the account token, saves whether it is above zero and broadcasts ACTION_DOT_REFRESH. It
 * then stops the service for that start id. Signed out, nothing is fetched or saved.
 */
package com.quararex.starapp.app.service;

import android.app.Service;
import android.common.framework.ACBaseApplication;
import android.common.framework.util.ErrorLogger;
import android.content.Intent;
import android.os.IBinder;

import com.quararex.starapp.app.rsxapp.activity.MainActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.AppDataManager;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.NewMsgsResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.util.AppConfig;

import java.io.IOException;

/**
 * Started by MainActivity: asks how many new messages the signed-in user has, keeps whether there
 * are any in AppConfig and tells the main screen to refresh its message dot.
 */
public class GetNewMessageService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// The fetch blocks, so it runs on a new thread rather than the main thread that
		// onStartCommand is called on.
		new Thread(new Runnable() {

			@Override
			public void run() {
				AccountService account = ACBaseApplication.getServiceManager().getService(AccountService.class);
				try {
					if (account.isLoggedIn()) {
						NewMsgsResponse response = ACBaseApplication.getServiceManager()
								.getService(AppDataManager.class).getNewMsgs(account.getMd5Token());
						if (response != null) {
							// A total of 3 saves true and 0 saves false. The broadcast goes out
							// even when the saved flag did not change.
							AppConfig.setNewMessage(GetNewMessageService.this, response.getTotle() > 0);
							sendBroadcast(new Intent(MainActivity.DotRefreshBroadcast.ACTION_DOT_REFRESH));
						}
					}
				} catch (IOException e) {
					ErrorLogger.log(e);
				}
				// Reached on every path, including failure. stopSelf(startId) keeps the service
				// alive while a newer start is still pending.
				stopSelf(startId);
			}
		}).start();
		// If the process is killed, the system does not restart the service to redeliver this
		// start.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
