/*
 * Startup screen. It starts the push, user-info and URL/image services, then shows either a
 * first-run H5 page or the welcome layout. On first run it loads the bundled index.html through
 * H5Service and clears the first-run flag, so later launches take the welcome branch. The welcome
 * branch queues a delayed message to DelayedNavHandler and loads a background image; tapping that
 * image opens the stored push link. navigateToMain and openLink share the navigated flag, so
 * MainActivity is started and this activity finished at most once.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.common.framework.util.ErrorLogger;
import android.common.framework.util.StringUtils;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.quararex.starapp.app.rsxapp.rsxcommon.util.AppConfig;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserInfoService;
import com.quararex.starapp.app.service.GetUrlOrImageService;
import com.quararex.starapp.app.service.PushService;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set only on the first-run branch; it decides whether a back press does anything.
	 */
	private boolean isH5Mode = false;
	private boolean navigated = false;

	private Handler handler = new DelayedNavHandler(this);
	private Bitmap background;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.startService(new Intent(this,PushService.class)); 
		Intent userInfoIntent=new Intent(this,UserInfoService.class);
		// The "cmd" extra tells the service which command to run.
		userInfoIntent.putExtra("cmd","cmd_getuserinfo");
		this.startService(userInfoIntent);
		this.startService(new Intent(this,GetUrlOrImageService.class)); 
		if (AppConfig.isFirstRun(this)) {
			isH5Mode = true;
			H5Service service = getServiceManager()
					.getService(H5Service.class);
			String exConfig = "file:///android_asset/index.html";
			H5Service.H5Request request = new H5Service.H5Request.Builder(exConfig).build();
			View currentView = service.createAlbumView(this, request,
					new H5ViewCallback(this));
			setContentView(currentView);// index.html
			service.setTitle2(currentView, exConfig);
			AppConfig.setFirstRun(this, false);
		} else {
			setContentView(R.layout.activity_welcome);
			findViewById(R.id.layout_welcome).setVisibility(View.VISIBLE);
			// Message 0 fires after 2500 ms; onClick removes it when a push link is opened.
			handler.sendEmptyMessageDelayed(0, 2500);
			final ImageView layoutBackground = (ImageView) findViewById(R.id.background);
			String welcomePageUrl = AppConfig.getWelcomeImageUrl(getBaseContext());
			// Loaded asynchronously, so onCreate does not wait for the image. A null result leaves
			// the background without a tap listener.
			ImageLoader.getInstance().loadImage(welcomePageUrl, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					background = loadedImage;
					if (background != null) {
						layoutBackground.setBackgroundDrawable(new BitmapDrawable(background));
						layoutBackground.setOnClickListener(WelcomeActivity.this);
					}
				}
			});
		}
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (background!=null&&!background.isRecycled()) {
			background.recycle();
		}
	}

	/**
	 * Outside H5 mode a back press is ignored, because super is not called. In H5 mode,
	 * serviceConnection is released when it is marked bound, any unbind error is logged, and then
	 * the main screen opens.
	 */
	@Override
	public void onBackPressed() {
		if (isH5Mode) {
			if(serviceBound){
				try {
					unbindService(serviceConnection);
				} catch (Exception e) {
					ErrorLogger.logError(e);
				}
			}
			navigateToMain();
		}
	}

	/**
	 * The flag turns repeat calls into no-ops, whichever of the two navigation paths runs first.
	 */
	final void navigateToMain() {
		if (!navigated) {
			navigated = true;
			Intent intent = new Intent(this, MainActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("欢迎页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("欢迎页");
		MobclickAgent.onPause(this);
	}

	/**
	 * Checked in onBackPressed before serviceConnection is unbound.
	 */
	boolean serviceBound = false;
	private ServiceConnection serviceConnection= new UserInfoConnection(this);

	@Override
	public void onClick(View v) {
		// Only the background image gets this listener, and only after an image has loaded.
		if (v.getId() == R.id.background) {
			try {
				String url = AppConfig.getPushUrl(getBaseContext());
				// An empty value or the literal string "null" means no link is stored.
				if (StringUtils.isNotEmpty(url) && !"null".equals(url)) {
					// For "a?r_id=42&b", "r_id=" starts at 2, so the id runs from index 7 to the
					// "&" at 9, giving "42". Without a following "&" the id runs to the end.
					int start = url.indexOf("r_id=") + 5;
					int end = url.indexOf("&", start);
					String contentId = url.substring(start,
							end < 0 ? url.length() : end);
					// Cancels the pending delayed message before leaving through the link.
					handler.removeMessages(0);
					openLink(url, contentId);
				}
			} catch (Exception e) {
				// Any failure while parsing, such as a substring index out of range, is printed,
				// and the tap does nothing more.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works like navigateToMain but passes the link and its r_id to MainActivity as extras.
	 */
	private void openLink(String url, String contentId) {
		if (!navigated) {
			navigated = true;
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("r_id", contentId);
			intent.putExtra("url", url);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

}
