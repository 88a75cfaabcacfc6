/*
 * Sets up the process when the app starts. It stores itself in a static field and fills
 * ScreenConfig with device data and the channel key from SessionState. It then replaces the image
 * loader's configuration with one whose network downloads go through HttpConfig.resolve, and
 * copies a saved login from AppPreferences into SessionState. logout undoes that copy, clearing
 * both the stored values and the live session. The category, topic and content lists are plain
 * fields that other code fills through the setters.
 */
package com.teldatix.nn;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.http.HttpConfig;
import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.quararex.starapp.app.rsxapp.RSAApplication;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.JsonMapper;
import com.teldatix.nn.model.vo.Category;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.TopicCategory;
import com.teldatix.nn.model.vo.UserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：设备信息、图片加载配置、上次登录的会话，以及启动页取来的文章分类、专题分类和当前电台列表。
 */
public class RsxApplication extends RSAApplication {

	/**
	 * Assigned in onCreate; getInstance returns null if it is called before the application object
	 * is created.
	 */
	private static RsxApplication instance;

	/** 文章分类，启动页取得后放在这里；未取到时为空列表。 */
	private List<Category> categories = new ArrayList<Category>();
	/**
	 * topics and contents stay null until their setters are called.
	 */
	private List<TopicCategory> topics;
	private List<Content> contents;

	public static RsxApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set right after super.onCreate so the later steps, and any caller of getInstance, see
		// this object.
		instance = this;
		// 屏幕尺寸、版本号、imei；渠道与推送、接口用的同一个
		ScreenConfig.getInstance().init(this);
		ScreenConfig.getInstance().channel = SessionState.getInstance().getChannelKey();
		Logger.debug("RsxApplication---" + ScreenConfig.getInstance());
		initImageLoader();
		restoreSession();
	}

	/**
	 * Two download threads at below-normal priority, a 4 MB weak-reference memory cache, one
	 * cached size per image, MD5-named disk files, and LIFO order so the newest request loads
	 * first, such as the rows now on screen while scrolling.
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(2)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(4 * 1024 * 1024)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(this) {
					// 图片地址与接口地址一样经过 HttpConfig 的服务器设置
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						// Only network URIs reach this method; the base downloader serves file,
						// content, assets and drawable URIs by itself.
						return super.getStreamFromNetwork(HttpConfig.resolve(imageUri), extra);
					}
				})
				.build();
		// 旧版的 RSAApplication 已配置过一次；换成这里的配置（图片地址经过 HttpConfig）
		ImageLoader.getInstance().destroy();
		// ImageLoader.init keeps an existing configuration and ignores a new one, so destroy must
		// run first.
		ImageLoader.getInstance().init(config);
	}

	/** 登录时存进 AppPreferences 的会话，启动时放回 SessionState。 */
	private void restoreSession() {
		// With no saved login, SessionState keeps its defaults, so SessionState.getFlags still
		// returns "0".
		if (!AppPreferences.isLoggedIn(this)) {
			return;
		}
		SessionState session = SessionState.getInstance();
		session.setSessionKey(AppPreferences.getLoginMd5Token(this));
		session.setFlags(AppPreferences.getUserId(this));
		String userJson = AppPreferences.getUserInfo(this);
		// A missing or empty user JSON still restores a logged-in session, with a null user.
		if (!StringUtils.isEmpty(userJson)) {
			session.setUser(JsonMapper.createAlways().fromJson(userJson, UserInfo.class));
		}
		// loggedIn is set last, after the token, id and user are in place.
		session.setLoggedIn(true);
	}

	/** 退出登录：清掉保存的登录信息和当前会话。 */
	public void logout() {
		AppPreferences.setLoggedIn(this, false);
		AppPreferences.setLoginMd5Token(this, "");
		// "0" is the same user id SessionState.getFlags reports when no one is signed in.
		AppPreferences.setUserId(this, "0");
		AppPreferences.setUserInfo(this, "");
		SessionState session = SessionState.getInstance();
		session.setLoggedIn(false);
		session.setUser(null);
		session.setSessionKey(null);
		// A null id makes SessionState.getFlags fall back to "0".
		session.setFlags(null);
	}

	public PackageInfo getAppInfo() {
		try {
			// Flags 0 ask only for the basic package data.
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 自己的包总能查到
			throw new IllegalStateException(e);
		}
	}

	public ScreenConfig getDeviceInfo() {
		return ScreenConfig.getInstance();
	}

	/**
	 * Returns the stored list itself; it is empty by default, but null if setCategories was given
	 * null.
	 */
	public List<Category> getCategories() {
		return categories;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	public void setTopics(List<TopicCategory> topics) {
		this.topics = topics;
	}

	public void setContents(List<Content> contents) {
		this.contents = contents;
	}
}
