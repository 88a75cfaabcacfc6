package com.quararex.starapp.app.rsxapp.rsxcommon.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.ReadBookSetting;

/**
 * 旧版保存在本机的设置：是否首次运行、欢迎图地址、欢迎图点开的推送链接、是否有新消息。
 */
public class AppConfig {

	private static final String PREFS = "rsx_app_config";
	private static final String KEY_FIRST_RUN = "first_run";
	private static final String KEY_WELCOME_IMAGE_URL = "welcome_image_url";
	private static final String KEY_PUSH_URL = "push_url";
	private static final String KEY_NEW_MESSAGE = "new_message";
	private static final String KEY_SHARE_CALLBACK_URL = "share_callback_url";
	private static final String KEY_READ_BOOK_SETTING = "read_book_setting";
	private static final String KEY_CAMERA_IMAGE_PATH = "camera_image_path";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean isFirstRun(Context context) {
		return prefs(context).getBoolean(KEY_FIRST_RUN, true);
	}

	public static void setFirstRun(Context context, boolean firstRun) {
		prefs(context).edit().putBoolean(KEY_FIRST_RUN, firstRun).commit();
	}

	public static String getWelcomeImageUrl(Context context) {
		return prefs(context).getString(KEY_WELCOME_IMAGE_URL, null);
	}

	/** Keeps the welcome image's address and the link a tap on it opens. */
	public static void setWelcome(Context context, String imageUrl, String pushUrl) {
		prefs(context).edit().putString(KEY_WELCOME_IMAGE_URL, imageUrl).putString(KEY_PUSH_URL, pushUrl).commit();
	}

	public static String getPushUrl(Context context) {
		return prefs(context).getString(KEY_PUSH_URL, null);
	}

	/** The page opened after a successful share; "" until one is stored. */
	public static String getShareCallbackUrl(Context context) {
		return prefs(context).getString(KEY_SHARE_CALLBACK_URL, "");
	}

	public static void setNewMessage(Context context, boolean hasNew) {
		prefs(context).edit().putBoolean(KEY_NEW_MESSAGE, hasNew).commit();
	}

	public static boolean hasNewMessage(Context context) {
		return prefs(context).getBoolean(KEY_NEW_MESSAGE, false);
	}

	/** The reader's text size, theme, simplified flag and brightness; null before the reader first saved them. */
	public static ReadBookSetting getReadBookSetting(Context context) {
		String json = prefs(context).getString(KEY_READ_BOOK_SETTING, null);
		return json == null ? null : JSON.parseObject(json, ReadBookSetting.class);
	}

	public static void saveReadBookSetting(Context context, ReadBookSetting setting) {
		prefs(context).edit().putString(KEY_READ_BOOK_SETTING, JSON.toJSONString(setting)).commit();
	}

	/** The file the camera was last asked to write a photo to; "" when none is waiting. */
	public static String getCameraImagePath(Context context) {
		return prefs(context).getString(KEY_CAMERA_IMAGE_PATH, "");
	}

	public static void setCameraImagePath(Context context, String path) {
		prefs(context).edit().putString(KEY_CAMERA_IMAGE_PATH, path).commit();
	}
}
