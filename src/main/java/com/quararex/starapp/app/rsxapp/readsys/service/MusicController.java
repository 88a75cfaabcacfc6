/*
 * Runs music playback as a started service driven entirely by intents: each start command carries
 * an integer action (and, for play, a title and URL) that is routed to play, stop, pause or resume
 * on a shared player instance. The player and its listener are set up in onCreate, and the title
 * is kept for the notification. The notification built here has stop and play/pause buttons whose
 * pending intents target this same service, so button taps come back through onStartCommand as new
 * commands.
 */
package com.quararex.starapp.app.rsxapp.readsys.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.common.framework.ACBaseApplication;
import android.common.framework.util.ErrorLogger;
import android.common.framework.util.StringUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.base.android.common.player.MusicPlayer;
import com.quararex.starapp.app.rsxapp.R;

public class MusicController extends Service{

	private static final String TAG = "MusicController";

	/**
	 * The tag and ID together identify the notification posted by notify on older platforms, and
	 * stop cancels it by both.
	 */
	private static final String NOTIFICATION_TAG = "200";

	private static final int NOTIFICATION_ID = 200;

	public static final String ACTION_MUSIC_CONTROL = "com.quararex.rsxapp.service.MusicController";

	public static final String EXTRA_TITLE = "title";

	public static final String EXTRA_URL = "url";

	public static final String EXTRA_ACTION = "action";

	private String title;
	
	private MusicPlayer player;

	/**
	 * Obtained in onCreate, so it is set before any command, notification update or stop uses it.
	 */
	NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it is only started.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) ACBaseApplication
				.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		this.initPlayer();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ErrorLogger.d(TAG, "onStartCommand");
		// With START_STICKY the system may restart the service after killing it and call this with
		// a null intent, so the null check leaves it idle in that case.
		if (intent != null) {
			// A missing extra reads as NONE and falls to the default branch, which does nothing,
			// e.g. a toggle tap from a notification built with a code other than 1 or 2.
			final int action = intent.getIntExtra(EXTRA_ACTION, MusicAction.NONE);
			ErrorLogger.i(TAG, "" +action);
			switch (action) {
			case MusicAction.PLAY:
				String title = intent.getStringExtra(EXTRA_TITLE);
				String url = intent.getStringExtra(EXTRA_URL);
				// Both extras are required; a PLAY with an empty or absent title or URL is logged
				// and dropped, leaving current playback unchanged.
				if (StringUtils.isEmpty(title) || StringUtils.isEmpty(url)) {
					ErrorLogger.i(TAG, "Action.START param error");
					break;
				}
				this.playMusic(title, url);
				break;
			case MusicAction.STOP:
				this.stop();
				break;
			case MusicAction.PAUSE:
				this.pause();
				break;
			case MusicAction.RESUME:
				this.resume();
				break;
			default:
				break;
			}
		}
		return START_STICKY;
	}
	
	private void initPlayer(){
		// The null guard registers the listener only once per service instance, even though
		// playMusic calls this again before every play.
		if(player == null){
			player = MusicPlayer.getInstance();
			player.addListener(new MusicPlayerListener(this));
		}
	}

	public void playMusic(String title, String url) {
		// Stored before play so later notification updates show this track's title.
		this.title = title;
		this.initPlayer();
		player.play(url);
	}

	public void stop() {
		if (player == null){
			ErrorLogger.e(TAG,"ACMusicPlayer is null");
		}else{
			player.stop();
			// The tagged cancel clears a notification posted by notify on older platforms, while
			// stopForeground(true) removes one posted by startForeground; the service itself keeps
			// running.
			notificationManager.cancel(NOTIFICATION_TAG, NOTIFICATION_ID);
			stopForeground(true);
		}
	}

	public void pause() {
		if (player == null){
			ErrorLogger.e(TAG,"ACMusicPlayer is null");
		}else{
			player.pause();
			// Code 2 shows the play icon with a button that sends RESUME.
			updateNotification(2);
			
		}
	}

	public void resume() {
		if (player == null){
			ErrorLogger.e(TAG,"ACMusicPlayer is null");
		}else{
			// Restarts from the URL the player itself holds, so resume does not depend on the
			// title kept here.
			player.restart(player.currentUrl);
		}
	}
	
	// action 1: playing, the button pauses; action 2: paused, the button resumes
	final void updateNotification(int action) {
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher_small;
		notification.tickerText = title;
		// FLAG_NO_CLEAR keeps the user from clearing the notification, so it goes away only
		// through stop.
		notification.flags = Notification.FLAG_NO_CLEAR;

		try {
			Class.forName("com.quararex.starapp.app.rsxapp.activity.MainActivity");
		} catch (ClassNotFoundException e) {
		}

		RemoteViews view = new RemoteViews(ACBaseApplication.getInstance()
				.getPackageName(), R.layout.readsys_noti_play_music);
		view.setImageViewResource(R.id.readsys_iv_icon,
				R.drawable.ic_launcher_small);
		view.setTextViewText(R.id.readsys_tv_title, title);

		Intent stopIntent = new Intent();
		stopIntent.setClass(this, MusicController.class);
		stopIntent.setAction(ACTION_MUSIC_CONTROL);
		stopIntent.putExtra(EXTRA_ACTION, MusicAction.STOP);
		// Request code 0 here and 1 below keep the two pending intents apart: both intents match
		// on component and action and differ only in extras, so with one code FLAG_UPDATE_CURRENT
		// would merge them and both buttons would send the last extras.
		PendingIntent stopPendingIntent = PendingIntent.getService(ACBaseApplication
				.getInstance().getApplicationContext(), 0, stopIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.readsys_iv_stop, stopPendingIntent);

		Intent toggleIntent = new Intent();
		toggleIntent.setClass(this, MusicController.class);
		toggleIntent.setAction(ACTION_MUSIC_CONTROL);

		// Any value other than 1 or 2 keeps the layout's own icon and sends no action extra.
		if (action == 1) {
			view.setImageViewResource(R.id.readsys_iv_1,
					R.drawable.readsys_cast_pause);
			toggleIntent.putExtra(EXTRA_ACTION, MusicAction.PAUSE);
		} else if (action == 2) {
			view.setImageViewResource(R.id.readsys_iv_1,
					R.drawable.readsys_cast_play);
			toggleIntent.putExtra(EXTRA_ACTION, MusicAction.RESUME);
		}
		PendingIntent togglePendingIntent = PendingIntent.getService(ACBaseApplication
				.getInstance().getApplicationContext(), 1, toggleIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.readsys_iv_1, togglePendingIntent);

		notification.contentView = view;

		// From Honeycomb on, startForeground both shows the notification (untagged, same ID) and
		// keeps the service in the foreground.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			notificationManager
					.notify(NOTIFICATION_TAG, NOTIFICATION_ID, notification);
		} else {
			this.startForeground(NOTIFICATION_ID, notification);
		}
	}

	/**
	 * Codes carried in EXTRA_ACTION; NONE is only the default for a missing extra. The 1 and 2
	 * passed to updateNotification are a separate code, not these values.
	 */
	public static final class MusicAction {
		public static final int NONE = -1;

		public static final int RESUME = 0;

		public static final int PAUSE = 1;

		public static final int STOP = 2;

		public static final int PLAY = 3;
	}

}
