/*
 * Splash screen that shows a cached launch image, fetches start-up data and then routes to the ad,
 * help or main screen. onCreate starts the article-category and topic requests at once, each with
 * its own callback that stores results in AppPreferences and RsxApplication. Three seconds later
 * it requests the first-page ad and top FM with the activity itself as callback. onResult2 counts
 * those two replies through two flags and navigates only once both have arrived, success or not.
 * Ad and launch-image URLs saved there decide what the next launch shows.
 */
package com.teldatix.nn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.Logger;
import com.base.android.common.image.AsyncImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.request.IosFlagRequest;
import com.teldatix.nn.model.request.PageRequest;
import com.teldatix.nn.model.vo.AdInfo;
import com.teldatix.nn.model.vo.CategoryList;
import com.teldatix.nn.model.vo.CategoryListResponse;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.TopFmResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.push.PushHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class LauncherActivity extends BaseActivity implements ResultCallback {
	/**
	 * Holds the store logo view; it is looked up in onCreate but nothing else here reads it.
	 */
	private ImageView storeLogoView;
	private ImageView wordImageView;
	/**
	 * Cached launch image shown in wordImageView, kept only when the stored URL has a cached
	 * bitmap.
	 */
	private Bitmap splashBitmap;

	/**
	 * Counts the FIRST_PAGE and TOP_FM replies for logging only; navigation depends on the two
	 * flags below.
	 */
	public int count = 0;

	/**
	 * Set on the first FIRST_PAGE reply, whether it succeeded or failed, so a failed ad request
	 * never blocks navigation.
	 */
	private boolean firstPageLoaded;
	private boolean topFmLoaded;

	/**
	 * Requests that don't decide navigation start at once, while the two that do are deferred
	 * three seconds. This keeps the splash on screen at least that long.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);

		Logger.debug("onCreate-----：" + ScreenConfig.getInstance().displayWidth + "_" + ScreenConfig.getInstance().displayHeight);
		wordImageView = (ImageView) this.findViewById(R.id.word_img);
		storeLogoView = (ImageView) this.findViewById(R.id.store_logo_img);

		loadCategories();
		loadTopicCategories();

		if (AppPreferences.isPushEnabled(this)) {
			PushHelper.initPush(this);
		} else {
			PushHelper.disablePush(this);
		}

		// A throwaway WebView is built only to read the default user agent, then destroyed; the
		// string is kept in ScreenConfig for other code to read.
		WebView webView = new WebView(this);
		String userAgent = webView.getSettings().getUserAgentString();
		webView.destroy();
		Logger.info("getUserAgentString：" + userAgent);

		ScreenConfig.getInstance().userAgent = userAgent;

		//判断启动界面图片是否过期
		String launcherUrl = AppPreferences.getLauncherUrl(this);
		Logger.info("保存的启动界面图片----------url：" + launcherUrl);
		Logger.info("保存的启动界面图片有效期至----------：" + AppPreferences.getLauncherEnd(this));
		// The cached launch image is used only when isSplashExpired returns true, meaning the end
		// time has not passed or cannot be parsed.
		if (launcherUrl != null && isSplashExpired(AppPreferences.getLauncherEnd(this))) {
			// 不过期才获取
			AsyncImageLoader imageLoader = new AsyncImageLoader(this);
			splashBitmap = imageLoader.getCachedBitmap(launcherUrl);
			if (splashBitmap != null) {
				Logger.info("获取保存的启动界面图片----------成功");
				wordImageView.setImageBitmap(splashBitmap);

				//通过识别cache中的返回来实现加载新图片并有过渡效果
				wordImageView.startAnimation(AnimationUtils.loadAnimation(LauncherActivity.this, R.anim.splash_anim2));
				wordImageView.postDelayed(new Runnable() {
					@Override
					public void run() {
						wordImageView.startAnimation(AnimationUtils.loadAnimation(LauncherActivity.this,
								R.anim.splash_anim));
					}
				}, 10);
			}
		}

		//播放首页广告
		wordImageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadFirstPage();
				loadTopFm();
			}

		}, 3000L);
	}

	/** 有效期未到或无法解析时返回 true */
	private boolean isSplashExpired(String endDate) {
		// Returns false only when the parsed end time is before now. For an end one hour ahead it
		// returns true, and for text that fails the "yyyy-MM-dd HH:mm:ss" pattern it also returns
		// true.
		boolean isExpired = false;

		SimpleDateFormat formateter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date end = formateter.parse(endDate);
			if (end.getTime() < System.currentTimeMillis()) {
				return isExpired;
			} else {
				isExpired = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			isExpired = true;
		}

		return isExpired;
	}

	/** 获取广告 */
	public void loadFirstPage() {
		Logger.verbose("getFirstPage----");
		IosFlagRequest request = new IosFlagRequest();
		// The flag is 0, so the server treats this as a non-iOS client.
		request.setIsIOS(0);
		new ApiRequest(this, this).getFirstPage(request);
	}

	/** 获取大播放 */
	public void loadTopFm() {
		new ApiRequest(this, this).getTopFm();
		Logger.verbose("getTopFM----");
	}

	/** 获取文章分类 */
	private void loadCategories() {
		// The reply is stored both as JSON in preferences and as a list on the application object;
		// a failed or null reply leaves both untouched.
		new ApiRequest(this, new ResultCallback() {
			@Override
			public void onResult2(int requestId, boolean isSuccess, Object result) {
				if (isSuccess) {
					CategoryList categoryList = (CategoryList) result;
					if (categoryList != null) {
						AppPreferences.setArticleCategory(RsxApplication.getInstance(), categoryList.getJson());
						Logger.debug(categoryList.getCatergorys().toString());
						RsxApplication.getInstance().setCategories(categoryList.getCatergorys());
					}
				}
			}
		}).getCategoryList();
	}

	/** 获取专题列表 */
	public void loadTopicCategories() {
		PageRequest request = new PageRequest();
		// Asks for one page of up to 100 topics, so any topics past the hundredth are not fetched.
		request.setNumber(100);
		request.setPage(1);
		new ApiRequest(this, new ResultCallback() {
			@Override
			public void onResult2(int requestId, boolean isSuccess, Object result) {
				if (isSuccess) {
					CategoryListResponse response = (CategoryListResponse) result;
					if (response != null) {
						AppPreferences.setTopicCategory(RsxApplication.getInstance(), response.getJson());
						RsxApplication.getInstance().setTopics(response.getList());
					}
				}
			}
		}).getTopicCategorys(request);
	}

	/**
	 * Starts and ends the analytics page named "启动页" around the visible period, matching onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 页面Start
		MobclickAgent.onPageStart("启动页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("启动页");
		MobclickAgent.onPause(this);
	}

	/**
	 * Both replies share this callback and are told apart by requestId; the final block runs after
	 * each reply but acts only when both flags are set, in either arrival order.
	 */
	@Override
	public void onResult2(int requestId, boolean isSuccess, Object result) {
		if (requestId == ApiCodes.TOP_FM) {
			count += 1;
			Logger.info("FIRST_PAGE--hasGetTopFm--count:" + count);
			topFmLoaded = true;
			if (isSuccess) {
				TopFmResponse response = (TopFmResponse) result;
				if (response != null && response.getContent() != null) {
					Content content = response.getContent();
					// The top FM entry is stored only when no FM URL is saved yet, so an existing
					// saved entry is never overwritten here.
					if (AppPreferences.getFmUrl(this) == null || AppPreferences.getFmUrl(this).length() < 1) {
						AppPreferences.setFmTitle(this, content.getTitle());
						AppPreferences.setFmUrl(this, content.getMp3Path());
						AppPreferences.setFmDj(this, content.getDj());
						AppPreferences.setFmId(this, content.getId());
					}
				}
			}
		} else if (requestId == ApiCodes.FIRST_PAGE) {
			count += 1;
			Logger.info("FIRST_PAGE-hasGetFirstPage--count:" + count);
			firstPageLoaded = true;
			if (isSuccess) {
				Logger.debug("FIRST_PAGE---isSuccess");
				AdInfo adInfo = (AdInfo) result;
				if (adInfo != null && adInfo.getAction() != null) {
					Logger.debug("FIRST_PAGE---json:" + adInfo.getJson());
					AppPreferences.setAdUrl(this, adInfo.getAction().getImage());
					AppPreferences.setAdInfo(this, adInfo.getJson());
					// An uncached ad image is downloaded now for a later launch; this launch shows
					// it only if it is cached by the check below.
					if (!new AsyncImageLoader(this).isCached(AppPreferences.getAdUrl(this))) {
						//没有缓存先存起来，以备下次使用
						new AsyncImageLoader(this).loadImage(adInfo.getAction().getImage(), null);

					}
				} else {
					// Clearing the ad URL makes the length check below fail, so the ad screen is
					// skipped.
					AppPreferences.setAdUrl(this, "");
					AppPreferences.setAdInfo(this, "");
				}

				//启动页
				if (adInfo != null && adInfo.getLauncherImg() != null && adInfo.getLauncherImg().getImage() != null) {
					Logger.info("有启动界面图片----------");
					AppPreferences.setLauncherUrl(this, adInfo.getLauncherImg().getImage());
					AppPreferences.setLauncherEnd(this, adInfo.getLauncherImg().getEnd());

					if (!new AsyncImageLoader(this).isCached(adInfo.getLauncherImg().getImage())) {
						//没有缓存先存起来，以备下次使用
						Logger.info("有启动界面图片----------下载");
						new AsyncImageLoader(this).loadImage(adInfo.getLauncherImg().getImage(), null);

					}
				} else {
					Logger.info("无启动界面图片----------");
					// The URL and end time are cleared together so the next launch has no launch
					// image to show.
					AppPreferences.setLauncherUrl(this, "");
					AppPreferences.setLauncherEnd(this, "");
				}
			}
		}

		Logger.debug(">>>>count:" + count);
		Logger.debug(">>>>hasGetFirstPage:" + firstPageLoaded + "    hasGetTopFm:" + topFmLoaded);
		if (firstPageLoaded && topFmLoaded) {
			// The ad screen opens only for a non-empty ad URL whose image is already cached.
			// Otherwise openNextActivity chooses between help and main.
			if (AppPreferences.getAdUrl(this) != null && AppPreferences.getAdUrl(this).length() > 0) {
				if (new AsyncImageLoader(this).isCached(AppPreferences.getAdUrl(this))) {
					Intent adIntent = new Intent(this, AdActivity.class);
					startActivity(adIntent);
					finish();
				} else {
					// 没缓存
					openNextActivity();
				}
			} else {
				// 无广告
				openNextActivity();
			}
		}

	}

	/**
	 * The main screen opens only when the stored version code equals the current app version and
	 * the first-launch flag is cleared. For example, after an update from a stored "1.2" to "1.3",
	 * the help screen shows once and stores "1.3", so the next launch goes to main.
	 */
	private void openNextActivity() {
		String verserCode = AppPreferences.getVersionCode(this);
		Logger.debug("verserCode:" + verserCode);
		Logger.debug("appVersion:" + ScreenConfig.getInstance().appVersion);
		if (ScreenConfig.getInstance().appVersion.equals(verserCode) && !AppPreferences.isFirstLaunch(this)) {
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
			finish();
		} else {
			Intent helpIntent = new Intent(this, NoviceHelpActivity.class);
			AppPreferences.setFirstLaunch(this, false);
			AppPreferences.setVersionCode(this, ScreenConfig.getInstance().appVersion);
			startActivity(helpIntent);
			finish();
		}
	}

	/** 返回设备信息 device_id 和 mac */
	public static String getDeviceInfo(Context context) {
		// Builds JSON with "mac" and "device_id"; device_id falls back from the telephony ID to
		// the MAC, then to ANDROID_ID. Any exception returns null instead of partial JSON.
		String dInfo = null;
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			String mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
					.getMacAddress();
			json.put("mac", mac);
			// Empty or null values both count as missing, so each fallback is tried in turn.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			dInfo = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dInfo;
	}

}
