/*
 * Singleton entry point that passes each call to one channel implementation taken when the
 * instance is built. Only login adds work: on success it reads the stored login info and adds the
 * user id, or the guest id when the user id is empty, together with the ticket to the result
 * before passing it on.
 */
package com.quararex.ghome.sdk;

import android.app.Activity;
import android.content.Intent;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.quararex.ghome.sdk.common.IGHomeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * GHome SDK的入口，交给渠道的实现（GHomeOffline）。登录成功时在结果中加上当前用户的userid（游客为游客号）和ticket。
 */
public class GHome implements IGHomeApi {
	private static GHome instance;
	/**
	 * Fixed to the offline channel's singleton; every other method delegates to it unchanged.
	 */
	private final IGHomeApi channel = GHomeOffline.getInstance();

	/**
	 * Synchronized, so concurrent first calls still create one instance.
	 */
	public static synchronized GHome getInstance() {
		if (instance == null) {
			instance = new GHome();
		}
		return instance;
	}

	@Override
	public void setReleaseEnvironment(boolean release) {
		channel.setReleaseEnvironment(release);
	}

	@Override
	public void initialize(Activity activity, String gameId, Callback callback) {
		channel.initialize(activity, gameId, callback);
	}

	@Override
	public void destroy(Activity activity) {
		channel.destroy(activity);
	}

	@Override
	public void login(final Activity activity, final Callback callback) {
		channel.login(activity, new Callback() {
			@Override
			public void callback(int resultCode, String resultDesc, Map<String, String> resultData) {
				// A null result becomes an empty map, so the caller always receives a map it can
				// write to and read.
				Map<String, String> data = resultData == null ? new HashMap<String, String>() : resultData;
				if (resultCode == 0) {
					LoginInfoModel info = GamePlus.getLoginInfo(activity);
					// The account id comes first: for example, userid "" and guestid "g1" give
					// "g1"; when both are empty, neither key is added.
					String userid = info.getUserid().length() > 0 ? info.getUserid() : info.getGuestid();
					if (userid.length() > 0) {
						data.put("userid", userid);
						data.put("ticket", info.getTicket());
					}
				}
				// Failures reach the caller with their original code and description.
				callback.callback(resultCode, resultDesc, data);
			}
		});
	}

	@Override
	public void onNewIntent(Intent intent) {
		channel.onNewIntent(intent);
	}

	@Override
	public void logout(Activity activity, Callback callback) {
		channel.logout(activity, callback);
	}

	@Override
	public void pay(Activity activity, String orderId, String areaId, String productId, String extend, Callback callback) {
		channel.pay(activity, orderId, areaId, productId, extend, callback);
	}

	@Override
	public void pay(Activity activity, String orderId, String areaId, String productId, String loadingUrl,
			String signType, String extend, Callback callback) {
		channel.pay(activity, orderId, areaId, productId, loadingUrl, signType, extend, callback);
	}

	@Override
	public void doExtend(Activity activity, int command, Map<String, String> params, Callback callback) {
		channel.doExtend(activity, command, params, callback);
	}

	@Override
	public String getChannelCode() {
		return channel.getChannelCode();
	}

	@Override
	public void getTicket(Activity activity, Callback callback) {
		channel.getTicket(activity, callback);
	}

	@Override
	public void getAreaConfig(Activity activity, Callback callback) {
		channel.getAreaConfig(activity, callback);
	}

	@Override
	public void getProductConfig(Activity activity, Callback callback) {
		channel.getProductConfig(activity, callback);
	}
}
