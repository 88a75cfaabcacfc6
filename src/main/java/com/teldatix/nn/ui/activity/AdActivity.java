/*
 * Shows a cached ad image full screen, then opens MainActivity when a countdown ends, or sooner
 * with the ad's action attached if the image is tapped. onCreate reads the ad URL from preferences
 * and looks only in the image cache. Without a cached bitmap, the screen goes straight to
 * MainActivity. Otherwise it posts initData, which parses the stored ad info for an action and
 * display time and schedules the timed exit. The adClicked flag is shared by the tap handler and
 * that timed runnable, so a tap that already left the screen stops the timer from opening
 * MainActivity again.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.base.android.common.image.AsyncImageLoader;
import com.base.android.common.util.Logger;
import com.teldatix.nn.R;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.ApiResponseParser;
import com.teldatix.nn.model.vo.AdAction;
import com.teldatix.nn.model.vo.AdInfo;

public class AdActivity extends BaseActivity implements View.OnClickListener {

	private ImageView adImageView;

	/**
	 * Multiplies displaySeconds to give the postDelayed delay; for example, the default of 5 gives
	 * 5000 ms.
	 */
	private static int millisPerSecond = 1000;

	/**
	 * Because this is static, a positive time taken from a parsed action replaces the default for
	 * this instance and for later instances in the same process.
	 */
	private static int displaySeconds = 5;

	private Bitmap adBitmap;

	private AdAction adAction;

	private boolean adClicked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		adImageView = (ImageView) findViewById(R.id.ad_img);
		adImageView.setOnClickListener(this);
		String adUrl = AppPreferences.getAdUrl(this);
		// Nothing is downloaded here, so an ad image that is not cached yet takes the else branch
		// below.
		adBitmap = new AsyncImageLoader(this).getCachedBitmap(adUrl);
		if (adBitmap != null) {
			adImageView.setImageBitmap(adBitmap);
			adImageView.post(new Runnable() {

				@Override
				public void run() {
					initData();
				}
			});
		} else {
			Intent mainIntent = new Intent(AdActivity.this, MainActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}

	private void initData() {
		Logger.debug("AdActivity--initData");
		String info = AppPreferences.getAdInfo(this);
		Logger.debug("AdActivity--initData---info:" + info);
		if (info != null) {
			ApiResponseParser parser = new ApiResponseParser();
			AdInfo adInfo = parser.parseAdInfo(info);
			if (adInfo != null) {
				if (adInfo.getAction() != null) {
					adAction = adInfo.getAction();
					// A time of zero or less keeps the current value; for example, a time of 3
					// gives a 3000 ms delay.
					displaySeconds = adAction.getTime() > 0 ? adAction.getTime() : displaySeconds;
				}
			}
		}
		adImageView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Skipped when a tap has already opened MainActivity and finished this screen.
				if (!adClicked) {
					Intent mainIntent = new Intent(AdActivity.this, MainActivity.class);
					startActivity(mainIntent);
					finish();
				}

			}
		}, displaySeconds * millisPerSecond);
	}

	@Override
	public void onClick(View v) {
		// With no parsed action, taps do nothing and the timer still closes the screen.
		if (adAction != null) {
			adClicked = true;
			Intent mainIntent = new Intent(this, MainActivity.class);
			mainIntent.putExtra("has_action", true);
			// putExtra only accepts an object that is Serializable or Parcelable, so AdAction must
			// be one of them.
			mainIntent.putExtra("action", adAction);
			startActivity(mainIntent);
			finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name given to onPageStart here must match the one given to onPageEnd in
		// onPause.
		com.umeng.analytics.MobclickAgent.onPageStart("活动页");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("活动页");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
