/*
 * Shows one picture and lets the user swap it. It starts with a random bundled asset image. The
 * change button asks the server for a random picture when a network is available and picks another
 * asset when offline. Because of the @EActivity annotation, the activity must be started as
 * PictureSelectActivity_. That subclass runs fetchRandomPic on a background executor and showPic
 * on the UI thread. buildPicUrl joins the current picture id and server URL with "&&".
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.common.framework.exception.ApiException;
import android.common.framework.util.ErrorLogger;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.base.android.common.device.ScreenConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.RandomPicResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;

import java.util.Random;

@EActivity
public class PictureSelectActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView picView;
	private TitleBar titleBar;
	private Button changeButton;
	private int picId;
	public static final String LOCAL_PIC_KEY = "localPic";
	private String picUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_select);
		titleBar = (TitleBar) findViewById(R.id.tb_write);
		titleBar.setLeftIcon(R.drawable.write_save_back);
		titleBar.setMenuClickListener(new MenuClickListener(PictureSelectActivity.this));
		titleBar.setMenuVisibility(View.GONE);
		changeButton = (Button) this.findViewById(R.id.btn_channge);
		changeButton.setOnClickListener(this);
		picView = (ImageView) findViewById(R.id.image);
		// The image width is the screen width minus 50 px and its height is half that: a 1080 px
		// screen gives 1030 × 515.
		int w = this.screenWidth - 50;
		picView.setLayoutParams(new LinearLayout.LayoutParams(w, w >> 1));
		picId = randomPicId();
		ImageLoader.getInstance().displayImage(
				"assets://pics/" + picId + ".jpg",
				picView);
	}

	/** 本地图片编号为 61 到 108 */
	private int randomPicId() {
		// nextInt(48) returns 0 to 47, so adding 61 gives 61 to 108. The seed is the current time,
		// so two calls in the same millisecond give the same id.
		Random random = new Random(System.currentTimeMillis());
		return Math.abs(random.nextInt(48)) + 61;
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("美图");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	final String buildPicUrl() {
		return new StringBuffer().append("assets://pics/").append(picId)
				.append("&&").append(picUrl).toString();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("美图");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if (isNetworkAvailable(PictureSelectActivity.this)) {
			fetchRandomPic("");
		} else {
			// Offline picks can repeat the picture that is already shown.
			picId = randomPicId();
			ImageLoader.getInstance().displayImage(
					"assets://pics/" + picId
							+ ".jpg", picView);
		}
	}

	/**
	 * Returns false when the context is null or when there is no active network.
	 */
	private boolean isNetworkAvailable(Context mContext) {
		boolean isAvailable = false;
		if (mContext != null) {
			ConnectivityManager manager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = manager.getActiveNetworkInfo();
			if (networkinfo != null) {
				isAvailable = networkinfo.isAvailable();
			}
		}
		return isAvailable;
	}

	@Background
	void fetchRandomPic(String username) {
		showProgress("切换图片中");
		RandomPicResponse picResponse = null;

		try {
			// An ApiException is logged and leaves picResponse null. showPic then only hides the
			// progress indicator.
			picResponse = getRsxCommonModule().getRandomPic(
					ScreenConfig.getInstance().imei,
					getRsxService().getUserId());
		} catch (ApiException e) {
			e.printStackTrace();
			ErrorLogger.logException(e);
		}
		showPic(picResponse);
	}

	@UiThread
	void showPic(RandomPicResponse picResponse) {
		// On success, the server's id and URL replace picId and picUrl, so buildPicUrl reflects
		// the server picture. A null or failed response only hides the progress indicator.
		if (null != picResponse && picResponse.isSuccess() == true) {
			Log.e("", "id:" + picResponse.getPicture().getId() + "url:"
					+ picResponse.getPicture().getUrl());
			picId = picResponse.getPicture().getId();
			picUrl = picResponse.getPicture().getUrl();
			ImageLoader.getInstance().displayImage(
					picResponse.getPicture().getUrl(), picView,
					new PicLoadListener(PictureSelectActivity.this)
							);
		} else {
			hideProgress();
		}

	}
}
