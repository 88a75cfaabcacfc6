/*
 * One thread per start asks the server for the welcome images, takes today's entry and hands its
 * image and link to AppConfig. Nothing is saved when the response or today's entry is missing, or
 * when the request throws.
 */
package com.quararex.starapp.app.service;

import android.app.Service;
import android.common.framework.ACBaseApplication;
import android.common.framework.util.ErrorLogger;
import android.content.Intent;
import android.os.IBinder;

import com.quararex.starapp.app.rsxapp.rsxcommon.AppDataManager;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.UrlAndImage;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.UrlOrImagesResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.util.AppConfig;

import java.io.IOException;

/**
 * Started by WelcomeActivity: fetches today's welcome image and its link, which AppConfig keeps
 * for the next start's welcome page.
 */
public class GetUrlOrImageService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					UrlOrImagesResponse response = ACBaseApplication.getServiceManager()
							.getService(AppDataManager.class).getUrlOrImages();
					// A null response and a response without today's entry are handled alike.
					UrlAndImage today = response == null ? null : response.getToday();
					if (today != null) {
						// The link is stored as text through String.valueOf, whatever type getUrl
						// returns.
						AppConfig.setWelcome(GetUrlOrImageService.this, today.getImage(), String.valueOf(today.getUrl()));
					}
				} catch (IOException e) {
					ErrorLogger.log(e);
				}
				// Runs on every path, including failure, so this start never leaves the service
				// running.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
