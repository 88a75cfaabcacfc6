/*
 * Runs as a started service that turns intents carrying an integer action into calls on the shared
 * MusicPlayer, and keeps a notification with stop and play/pause buttons in step with the player.
 * A PLAY intent supplies a title and url, either as extras or from a Content parcel that is also
 * saved to AppPreferences. The player's control listener shows the notification when playback
 * starts and removes it when playback stops, and pause redraws it with a play icon. Each button
 * sends an intent back to this service, so every click passes through onStartCommand again.
 */
package com.teldatix.nn.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.base.android.common.player.MusicPlayer;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.vo.Content;

/**
 * 音乐播放后台服务<br/>
 * 接收播放指令，控制音乐播放
 * 
 */
public class MusicControllerService extends Service {

	public static final String EXTRA_ACTION="action";
	/**
	 * Action of the intents behind the notification buttons. Paired with the package name, it
	 * routes clicks back to this service.
	 */
	public static final String ACTION_MUSIC_CONTROLLER = "com.quararex.rsxapp.service.MusicController";
	
	/**
	 * Values carried in EXTRA_ACTION. NONE is the default when the extra is missing and falls into
	 * the switch's default case, which does nothing.
	 */
	public final static class PlayerAction{
		public final static int NONE = -1;
		public static final int RESTART = 0;;
		public static final int PAUSE = 1;
		public static final int STOP = 2;
		public static final int PLAY = 3;
	}

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_URL = "url";
	
	public static final String EXTRA_CONTENT = "content";
	
	
	/**
	 * The tag and id together identify the one playback notification, so every cancel passes both.
	 */
	private static final String NOTIFICATION_TAG = "200";    
	private static final int NOTIFICATION_ID = 200;                              
	
	
	private MusicPlayer player;
	private MusicPlayer.ProgressListener playerListener;
	private String currentTitle;
	
	private NotificationManager notificationManager;
	
	public MusicControllerService() {
		super();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug("MusicControllerService----");
		notificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		initPlayer();
	}

	/**
	 * <br/>
	 * 参数：action    int       play/restart/pause/stop(start play)
	 *       title     String    音乐标题
	 *       url       String    播放url
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("onStartCommand------");
		// A sticky restart by the system delivers a null intent, which leaves the action at NONE
		// so nothing happens.
		int act = PlayerAction.NONE;
		String title, url;
		Content content;
		if(intent != null){
			act = intent.getIntExtra(EXTRA_ACTION, PlayerAction.NONE);
			Logger.warn(act+"");
			switch(act){
			case PlayerAction.RESTART:
				title = intent.getStringExtra(EXTRA_TITLE);
				url = intent.getStringExtra(EXTRA_URL);
				restart(title,url);
				break;
			case PlayerAction.PAUSE:
				pause();
				break;
			case PlayerAction.STOP:
				stop();
				break;
			case PlayerAction.PLAY:
				title = intent.getStringExtra(EXTRA_TITLE);
				url = intent.getStringExtra(EXTRA_URL);
				content = intent.getParcelableExtra(EXTRA_CONTENT);
				// The parcel overrides the title and url extras only when both its title and mp3
				// path are non-empty. For example, a Content with a title but an empty path keeps
				// the extras and saves nothing.
				if(content != null && !StringUtils.isEmpty(content.getTitle()) && !StringUtils.isEmpty(content.getMp3Path())){
					title = content.getTitle();
					url = content.getMp3Path();
					//save in prefs
					AppPreferences.setFmTitle(this, title);
					Logger.info("save title:" + title);
					Logger.info("save url:" + url);
					AppPreferences.setFmUrl(this, url);
					AppPreferences.setFmDj(this, content.getDj());
					AppPreferences.setFmId(this, content.getId());
				}
				// Playback starts only when both values are non-empty, whichever source they came
				// from.
				if(!StringUtils.isEmpty(title) && !StringUtils.isEmpty(url)){
					play(title, url);
				}else{
					Logger.warn("Action.START param error");
				}
				break;
			default:
				break;
			}
		}
		
		// START_STICKY asks the system to recreate the service after it is killed. That restart
		// arrives with the null intent handled above.
		return START_STICKY;
	}
	
	
	private void initPlayer(){
		// Guarded so that the listener is installed once per service instance.
		if(player == null){
			player = MusicPlayer.getInstance();
			player.setControlListener(new MusicPlayer.ControlListener(){
				@Override
				public void onStop() {
					//cancel notice
					notificationManager.cancel(NOTIFICATION_TAG, NOTIFICATION_ID);     
					stopForeground(true); 
				}
				
				@Override
				public void onStart() {
					// While playing, the toggle button shows the pause icon and sends PAUSE.
					showNotification(PlayerAction.PAUSE);
				}
				
				@Override
				public void onReady() {
					ToastUtils.showToast(getApplicationContext(), "开始缓冲...");
				}
				
				@Override
				public void onPause() {
				}
			});
		}
	}
	
	public void play(String title, String url){
		Logger.debug("MusicControllerService----play--url:" + url);
		// The title is stored before play because onStart builds the notification from
		// currentTitle.
		currentTitle = title;
		initPlayer();
		player.play(url);
	}
	
	/**
	 * stop and close mplayer
	 */
	public void stop(){
		Logger.error("MusicControllerService--stop    mPlayer is null?" + (player == null));
		// Stop is a no-op when no player exists.
		if(player != null){
			player.stop();
			//cancel notice
			notificationManager.cancel(NOTIFICATION_TAG, NOTIFICATION_ID);     
			stopForeground(true); 
		}
	}
	
	public void pause(){
		Logger.error("MusicControllerService--pause    mPlayer is null?" + (player == null));
		if(player != null){
			player.pause();
			// update notice
			showNotification(PlayerAction.STOP);
		}
	}
	
	public void restart(String title, String url){
		Logger.info("MusicControllerService-- reStart－－title：" + title);
		Logger.info("MusicControllerService-- reStart－－url：" + url);
		Logger.error("MusicControllerService--reStart    mPlayer is null?" + (player == null));
		// An empty title keeps the previous one, so the notification label survives a restart.
		if(!StringUtils.isEmpty(title)){
			currentTitle = title;
		}
		if(player == null){
			if(title != null && url != null){
				Logger.info("MusicControllerService--reStart--ACMusicPlayer is null");
				Logger.info("MusicControllerService--reStart-- play");
				initPlayer();
				player.play(url);
			}
		}else{
			// RESTART intents from the notification carry no title or url extras, so on that path
			// currentTitle is unchanged and restart receives a null url.
			player.restart(url);
		}
	}
	
	
	private void showNotification(int act){
		//create new notice
		Notification notification = new Notification();   
		notification.icon = R.drawable.ic_launcher_small;
		notification.tickerText = currentTitle;
		notification.flags = Notification.FLAG_NO_CLEAR;
		RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.notice_play_music);
		contentView.setImageViewResource(R.id.notice_icon, R.drawable.ic_launcher_small);
		contentView.setTextViewText(R.id.notice_title_img, currentTitle);
		Intent intentStop = new Intent();
		intentStop.setAction(ACTION_MUSIC_CONTROLLER)  ;
		// A service intent must name its package (as MusicPlayerHelper's do), else starting it is refused.
		intentStop.setPackage(getPackageName());
		intentStop.putExtra(EXTRA_ACTION, PlayerAction.STOP);
		// The two buttons use request codes 0 and 1 because PendingIntent matching ignores extras.
		// With the same code, FLAG_UPDATE_CURRENT would overwrite one button's action with the
		// other's.
		contentView.setOnClickPendingIntent(R.id.notice_stop_img, PendingIntent.getService(getApplicationContext(), 0, intentStop, PendingIntent.FLAG_UPDATE_CURRENT)); 
		
		Intent intentPlay = new Intent();
		intentPlay.setAction(ACTION_MUSIC_CONTROLLER);
		intentPlay.setPackage(getPackageName());
		// Any act other than PAUSE or STOP leaves the toggle with no icon and no action, so its
		// click yields NONE.
		if(act == PlayerAction.PAUSE){
			contentView.setImageViewResource(R.id.notice_play_img, R.drawable.notice_cast_pause);
			intentPlay.putExtra(EXTRA_ACTION, PlayerAction.PAUSE);
		}else if(act == PlayerAction.STOP){
			contentView.setImageViewResource(R.id.notice_play_img, R.drawable.notice_cast_play);
			intentPlay.putExtra(EXTRA_ACTION, PlayerAction.RESTART);
		}
		contentView.setOnClickPendingIntent(R.id.notice_play_img, PendingIntent.getService(getApplicationContext(), 1, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT)); 
		
		notification.contentView = contentView;
		// From Honeycomb on, startForeground posts the notification and marks the service
		// foreground. Older versions only post it under the tag and id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
		     startForeground(NOTIFICATION_ID, notification);    
		} else {
		     notificationManager.notify(NOTIFICATION_TAG, NOTIFICATION_ID, notification);                              
		}
		
	}

}
