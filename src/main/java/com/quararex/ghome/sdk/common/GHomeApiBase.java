/*
 * Shared base for channel implementations: it sets the environment and fetches the ticket and the
 * area and product configuration through GamePlus, turning their callbacks into IGHomeApi results.
 * Every result passes through doCallback, which posts the call to the activity's UI thread. The
 * logging and toast variants add their output first and then call it.
 */
package com.quararex.ghome.sdk.common;

import android.app.Activity;
import android.widget.Toast;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.ConfigurationCallback;
import com.nornetia.gameplus.callback.GetTicketCallback;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.log.LogDebugger;

import java.util.HashMap;
import java.util.Map;

/**
 * 各渠道共用的部分：票据、区服和产品配置，以及在UI线程回调结果。
 */
public abstract class GHomeApiBase implements IGHomeApi {
	/** 回调种类，只用于日志 */
	private static final String[] TYPES = { "", "initialize", "login", "pay", "logout" };

	@Override
	public void setReleaseEnvironment(boolean release) {
		Config.setReleaseEnvironment(release);
	}

	@Override
	public void getTicket(final Activity activity, final Callback callback) {
		GamePlus.my_getTicket(activity, "2", "0", new GetTicketCallback() {
			@Override
			public void callback(int status, String msg, Map<String, String> args) {
				// A null argument map becomes an empty map before the callback.
				doCallback(activity, callback, status, msg, args == null ? new HashMap<String, String>() : args);
			}
		});
	}

	@Override
	public void getAreaConfig(Activity activity, Callback callback) {
		GamePlus.my_getAreaConfiguration(configCallback(activity, callback));
	}

	@Override
	public void getProductConfig(Activity activity, Callback callback) {
		GamePlus.my_getProductConfiguration(configCallback(activity, callback));
	}

	private static ConfigurationCallback configCallback(final Activity activity, final Callback callback) {
		return new ConfigurationCallback() {
			@Override
			public void callback(int status, String msg, String data) {
				Map<String, String> result = new HashMap<String, String>();
				// The configuration text goes under the key data; when data is null the map stays
				// empty, so for example a failure gives {}.
				if (data != null) {
					result.put("data", data);
				}
				doCallback(activity, callback, status, msg, result);
			}
		};
	}

	/** 公共的扩展功能：这里没有，只记日志 */
	@Override
	public void doExtend(Activity activity, int command, Map<String, String> params, Callback callback) {
		LogDebugger.println("GHomeApiBase.doExtend() -> command=" + command);
	}

	/** 在UI线程回调，callback为null时不回调 */
	protected static void doCallback(Activity activity, final Callback callback, final int code, final String desc,
			final Map<String, String> data) {
		// A null callback skips the post, so callers need not check it.
		if (callback == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.callback(code, desc, data);
			}
		});
	}

	/**
	 * type为回调种类（1初始化、2登录、3支付、4注销），typeDesc和extend只记日志；调用方收到code、desc和data。
	 */
	protected static void doCallback(Activity activity, Callback callback, int type, String typeDesc, String extend,
			int code, String desc, Map<String, String> data) {
		// Types 1 to 4 are logged by name; 0, negative or larger values are logged as their
		// number, so for example 7 logs as GHome.7().
		LogDebugger.println("GHome." + (type > 0 && type < TYPES.length ? TYPES[type] : String.valueOf(type))
				+ "() -> " + typeDesc + " extend=" + extend + " code=" + code);
		doCallback(activity, callback, code, desc, data);
	}

	/** 同上，并以Toast提示typeDesc */
	protected static void doToastAndCallback(final Activity activity, Callback callback, int type, final String typeDesc,
			String extend, int code, String desc, Map<String, String> data) {
		// Posted before the callback, so the toast shows first.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, typeDesc, Toast.LENGTH_SHORT).show();
			}
		});
		doCallback(activity, callback, type, typeDesc, extend, code, desc, data);
	}
}
