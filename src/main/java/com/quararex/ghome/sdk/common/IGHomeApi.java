/*
 * Contract shared by the SDK entry point and its channels: lifecycle, login, logout, two forms of
 * payment, extension commands and configuration queries, each answering through Callback.
 */
package com.quararex.ghome.sdk.common;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * GHome SDK的接口。结果都通过Callback在UI线程返回，resultCode为0表示成功。
 */
public interface IGHomeApi {

	/**
	 * One callback type serves every operation; the keys in resultData depend on the call.
	 */
	interface Callback {
		void callback(int resultCode, String resultDesc, Map<String, String> resultData);
	}

	void setReleaseEnvironment(boolean release);

	void initialize(Activity activity, String gameId, Callback callback);

	void destroy(Activity activity);

	void login(Activity activity, Callback callback);

	void onNewIntent(Intent intent);

	void logout(Activity activity, Callback callback);

	void pay(Activity activity, String orderId, String areaId, String productId, String extend, Callback callback);

	/**
	 * A longer form of pay that also passes a loading address and a signature type.
	 */
	void pay(Activity activity, String orderId, String areaId, String productId, String loadingUrl, String signType,
			String extend, Callback callback);

	/** 渠道的扩展功能，command为功能号 */
	void doExtend(Activity activity, int command, Map<String, String> params, Callback callback);

	String getChannelCode();

	/** 当前登录用户的验证票据，resultData中的ticket */
	void getTicket(Activity activity, Callback callback);

	/** 区服信息，resultData中的data为JSON文本 */
	void getAreaConfig(Activity activity, Callback callback);

	/** 产品配置，resultData中的data为JSON文本 */
	void getProductConfig(Activity activity, Callback callback);
}
