/*
 * Static entry point through which a game configures the SDK, logs players in, fetches
 * configuration and tickets, logs out and pays. Every network call goes through request, which
 * sends a GET or form POST on a thread pool, flattens the JSON reply into a string map, and hands
 * that map (or null on failure) to the callback on the main thread. Account calls first pass
 * accountRequest's key handshake, and toLoginInfo decrypts their replies with Config.RANDOM_KEY.
 * Until my_initGame runs, POSTs carry an empty device id and game id.
 */
package com.nornetia.gameplus;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.base.android.common.http.HttpConfig;
import com.nornetia.gameplus.callback.ConfigurationCallback;
import com.nornetia.gameplus.callback.GetTicketCallback;
import com.nornetia.gameplus.callback.GlobalCallback;
import com.nornetia.gameplus.callback.ILoginListener;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.callback.SmsPayCallback;
import com.nornetia.gameplus.callback.my_activateCallback;
import com.nornetia.gameplus.callback.my_checkNetworkStatusCallback;
import com.nornetia.gameplus.callback.my_fillRealInfoCallback;
import com.nornetia.gameplus.callback.my_guestLoginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.smspay.TelcomPay;
import com.nornetia.gameplus.util.AgreementUtil;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.ErrorCodeUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.SharedPreferencesUtil;
import com.nornetia.gameplus.viewhodler.AccountLoginView;
import com.nornetia.gameplus.viewhodler.FillRealInfoView;
import com.nornetia.gameplus.viewhodler.GLoginDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * G+ SDK入口。请求在后台执行，结果在主线程回调。服务器返回{"code":"0","message":"","data":"..."}，账号接口的data
 * 用握手时交给服务器的Config.RANDOM_KEY加密；code为"18"表示服务器没有本机的密钥，需要重新握手。
 */
public class GamePlus
{
	/** 短信指令前缀 */
	public static String MSG_PROFIX = "GP_";
	public static String MSG_RESETPASS = "GPP#";
	public static String MSG_GUESTUPDATE = "GPU#";

	/**
	 * A cached pool starts each submitted request at once on an idle or new thread, so several
	 * requests run together and replies can arrive in any order.
	 */
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	/**
	 * Callbacks from request and my_checkNetworkStatus are posted here, so they run on the main
	 * thread and never inline in the caller.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final OkHttpClient CLIENT = new OkHttpClient();

	/**
	 * The application context from my_initGame is kept instead of the Activity; request uses it
	 * only to read the device id.
	 */
	private static Context appContext;
	/**
	 * Sent as gameid with every POST; it stays empty until my_initGame runs.
	 */
	private static String gameId = "";
	private static String sdkVersion = "";
	private static String marketCode = "";
	private static boolean aliFastPay = false;
	private static int loadWaitTime = 0;
	private static boolean upgradeForLogin = true;
	/**
	 * True once the server has accepted the current Config.RANDOM_KEY; resetSecureKey clears it so
	 * the next account call handshakes again.
	 */
	private static boolean keyExchanged = false;
	private static GlobalCallback globalCallback;

	public static void setSdkVersion(String version)
	{
		sdkVersion = version;
	}

	public static void setLogEnabled(boolean enabled)
	{
		LogDebugger.enabled = enabled;
	}

	public static void setGuestSubLoginEnable(boolean enable)
	{
		Assembly.guestSubLoginEnable = enable;
	}

	public static void setaliFastPay(boolean enable)
	{
		aliFastPay = enable;
	}

	public static void setLoadWaitTime(int millis)
	{
		loadWaitTime = millis;
	}

	public static void setMarketCode(String code)
	{
		// A null code becomes "", so marketCode is always a string.
		marketCode = code == null ? "" : code;
	}

	/** 升级账号后是否按登录成功提示 */
	public static void setUpgradeForLogin(boolean forLogin)
	{
		upgradeForLogin = forLogin;
	}

	public static void setSmsCenter(Activity activity, String smsCenterNo)
	{
		SharedPreferencesUtil.setSharedPreferencesValue(activity, "gl_sms_center", smsCenterNo);
	}

	public static void my_setGlobalCallback(GlobalCallback callback)
	{
		globalCallback = callback;
	}

	public static void my_initGame(Activity activity, String gameId)
	{
		appContext = activity.getApplicationContext();
		GamePlus.gameId = gameId;
		LogDebugger.println("GamePlus.my_initGame() -> gameId=" + gameId);
	}

	/** 本机标识，首次使用时生成并保存 */
	public static String getDeviceId(Context context)
	{
		// A missing or empty stored id is replaced by a random UUID and saved, so later calls read
		// that same value back.
		String id = SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_deviceid", "");
		if (id.length() == 0)
		{
			id = UUID.randomUUID().toString();
			SharedPreferencesUtil.setSharedPreferencesValue(context, "gl_deviceid", id);
		}
		return id;
	}

	/** 本机保存的登录信息 */
	public static LoginInfoModel getLoginInfo(Context context)
	{
		// Each field is read with "" as the default, so an unsaved field comes back empty rather
		// than null.
		LoginInfoModel info = new LoginInfoModel();
		info.setUserid(SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_userid", ""));
		info.setGuestid(SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_guestid", ""));
		info.setTicket(SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_ticket", ""));
		info.setAutokey(SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_autokey", ""));
		info.setPhone(SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_phone", ""));
		return info;
	}

	/** 登录成功后保存；账号登录不留游客号，游客登录不留账号 */
	public static void saveLoginInfo(Context context, LoginInfoModel info)
	{
		// A non-empty userid marks an account login; anything else is treated as a guest login.
		boolean account = info.getUserid() != null && info.getUserid().length() > 0;
		// The id of the other login kind is written as null, so only the id of the current kind is
		// saved.
		SharedPreferencesUtil.setSharedPreferencesValue(context, "gl_userid", account ? info.getUserid() : null);
		SharedPreferencesUtil.setSharedPreferencesValue(context, "gl_guestid", account ? null : info.getGuestid());
		SharedPreferencesUtil.setSharedPreferencesValue(context, "gl_ticket", info.getTicket());
		SharedPreferencesUtil.setSharedPreferencesValue(context, "gl_autokey", info.getAutokey());
		SharedPreferencesUtil.setSharedPreferencesValue(context, "gl_phone", info.getPhone());
	}

	/** 换一个密钥，下次账号请求前重新握手 */
	public static void resetSecureKey()
	{
		// A fresh key makes the old handshake useless; clearing the flag makes accountRequest send
		// the new key before the next account call.
		Config.RANDOM_KEY = Config.newKey();
		keyExchanged = false;
	}

	/** 登录界面被用户关闭 */
	public static void onLoginViewClosed()
	{
		if (globalCallback != null)
		{
			// Closing is reported as a map whose only key is code, with no message or data, on the
			// caller's thread.
			Map<String, String> result = new HashMap<String, String>();
			result.put("code", "-10869624");
			globalCallback.callback(result);
		}
	}

	public static void my_checkNetworkStatus(Activity activity, final my_checkNetworkStatusCallback callback)
	{
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Uses the same offline rule as NetworkUtil.isNetworkAvailable: no service or no active
		// network counts as unavailable.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		final Map<String, String> result = new HashMap<String, String>();
		boolean connected = info != null && info.isConnected();
		result.put("code", connected ? "0" : "1");
		result.put("msg", connected ? "网络可用" : "网络不可用");
		// Posted even when called on the main thread, so the callback runs only after this method
		// has returned.
		MAIN.post(new Runnable()
		{
			public void run()
			{
				callback.callback(result);
			}
		});
	}

	// ---- configuration

	public static void my_getAppConfiguration(Activity activity, String marketCode, ConfigurationCallback callback)
	{
		// The marketCode argument goes into the URL; because the form is null this is a GET, and
		// none of the common device, game or market fields are added.
		request(RequestConstant.getAppConfigurationUrl(gameId, marketCode, sdkVersion), null, configAnswer(callback));
	}

	public static void my_getAreaConfiguration(ConfigurationCallback callback)
	{
		request(RequestConstant.getAreaConfigurationUrl(), null, configAnswer(callback));
	}

	public static void my_getProductConfiguration(ConfigurationCallback callback)
	{
		request(RequestConstant.getProductConfigurationUrl(), null, configAnswer(callback));
	}

	public static void my_getGameUpdateUrl(String version, ConfigurationCallback callback)
	{
		request(RequestConstant.getGameUpdateUrl(version), null, configAnswer(callback));
	}

	/** 取得错误码文案，只在need为true时请求 */
	public static void my_getErrorCode(Activity activity, String gameId, String marketCode, boolean need)
	{
		if (!need)
		{
			return;
		}
		// A null result or non-array data throws inside the try and is only logged; a failing
		// entry stops the loop, but entries before it are already stored.
		request(Config.WEB_DOMAIN + "/v1/basic/getErrorCodeList", null, new GlobalCallback()
		{
			public void callback(Map<?, ?> result)
			{
				try
				{
					JSONArray codes = new JSONArray(String.valueOf(result.get("data")));
					for (int i = 0; i < codes.length(); i++)
					{
						JSONObject code = codes.getJSONObject(i);
						// optString and optInt give "" or 0 for missing fields instead of
						// throwing.
						ErrorCodeUtil.putErrorCode(code.optString("code"), code.optString("message"), code.optInt("type"));
					}
				} catch (Exception e)
				{
					LogDebugger.println("GamePlus.my_getErrorCode() -> " + e);
				}
			}
		});
	}

	/** 采用配置给出的新版用户协议 */
	public static void my_updateAgreement(Activity activity)
	{
		AgreementUtil.saveAgreementVersion(activity, Assembly.agreementVersion);
	}

	/**
	 * Adapts the GlobalCallback map into ConfigurationCallback's status, message and data form.
	 */
	private static GlobalCallback configAnswer(final ConfigurationCallback callback)
	{
		return new GlobalCallback()
		{
			public void callback(Map<?, ?> result)
			{
				if (result == null)
				{
					// A null result, from a network error, a non-2xx status or an unparsable
					// reply, is reported as status -1 with the timeout message.
					callback.callback(-1, "网络超时，请稍候再试。", null);
				} else
				{
					// The status comes from code(), so a non-numeric code also becomes -1.
					// Example: code "0" gives status 0, and data is passed as the raw data string.
					callback.callback(code(result), String.valueOf(result.get("message")), (String) result.get("data"));
				}
			}
		};
	}

	// ---- login

	/** 本机的游客登录，没有游客号时服务器新建一个；成功时保存登录信息 */
	public static void my_guestLoginWithPay(final Activity activity, final my_guestLoginCallback callback)
	{
		// An empty form still makes this a POST, carrying the common device, game, market and
		// version fields.
		accountRequest(activity, RequestConstant.getGuestLoginUrl(), new HashMap<String, String>(), new GlobalCallback()
		{
			public void callback(Map<?, ?> result)
			{
				// toLoginInfo returns null for any failure, so only a decrypted login is saved;
				// the raw result map, with its still-encrypted data, is passed on in every case.
				LoginInfoModel info = toLoginInfo(result);
				if (info != null)
				{
					saveLoginInfo(activity, info);
				}
				callback.callback(result);
			}
		});
	}

	/** 账号密码登录，或把本机游客升级为该账号 */
	public static void accountLogin(Activity activity, String account, String password, boolean upgrade,
			GlobalCallback callback)
	{
		Map<String, String> form = new HashMap<String, String>();
		form.put("account", account);
		form.put("password", password);
		if (upgrade)
		{
			// Upgrading sends the guest id saved by the last guest login, which is "" if none was
			// stored.
			form.put("guestid", getLoginInfo(activity).getGuestid());
		}
		// The same form goes to the upgrade URL or the plain login URL; this method saves nothing
		// and hands the raw map to the caller.
		accountRequest(activity, upgrade ? RequestConstant.getGuestUpgradeUrl() : RequestConstant.getLoginUrl(), form,
				callback);
	}

	public static void my_autoLogin(final Activity activity, final ILoginListener listener, String userid, String autokey)
	{
		Map<String, String> form = new HashMap<String, String>();
		form.put("userid", userid);
		form.put("autokey", autokey);
		accountRequest(activity, RequestConstant.getAutoLoginUrl(), form, new GlobalCallback()
		{
			public void callback(Map<?, ?> result)
			{
				LoginInfoModel info = toLoginInfo(result);
				if (info == null)
				{
					// A null result means the request failed; otherwise the server's message is
					// used, including when code was "0" but decryption failed.
					listener.onLoginFailed(result == null ? "网络超时，请稍候再试。" : String.valueOf(result.get("message")));
				} else
				{
					saveLoginInfo(activity, info);
					// Only onLoginSuccess and onLoginFailed are called from here.
					listener.onLoginSuccess(info.getUserid(), info.getTicket());
				}
			}
		});
	}

	public static void my_loginView(Activity activity, LoginCallback callback, boolean fullScreen, boolean portrait)
	{
		showAccountView(activity, callback, fullScreen, portrait, false);
	}

	public static void my_guestUpgradeView(Activity activity, LoginCallback callback, boolean fullScreen, boolean portrait)
	{
		showAccountView(activity, callback, fullScreen, portrait, true);
	}

	public static void my_upgradeChooseView(Activity activity, LoginCallback callback, boolean fullScreen, boolean portrait)
	{
		// Shows the same upgrade view as my_guestUpgradeView.
		showAccountView(activity, callback, fullScreen, portrait, true);
	}

	private static void showAccountView(Activity activity, LoginCallback callback, boolean fullScreen, boolean portrait,
			boolean upgrade)
	{
		// These globals stay set after the view closes, and LoginUI.showLogin reads them back for
		// later views.
		Assembly.isFullscreen = fullScreen;
		Assembly.isPortrait = portrait;
		// Only an upgrade with setUpgradeForLogin(false) shows the upgrade text; every other case
		// shows the login text. Example: upgrade true with upgradeForLogin true gives "登录成功".
		GLoginDialog dialog = new GLoginDialog(activity, callback, upgrade && !upgradeForLogin ? "升级成功" : "登录成功");
		dialog.showView(new AccountLoginView(activity, dialog, callback, upgrade));
	}

	/** 为正在登录的账号（FillRealInfoView.mloginInfo）补充实名信息，没有时为已登录的账号 */
	public static void my_fillRealInfo(Activity activity, my_fillRealInfoCallback callback, String realName, String idCard)
	{
		LoginInfoModel login = FillRealInfoView.mloginInfo != null ? FillRealInfoView.mloginInfo : getLoginInfo(activity);
		Map<String, String> form = new HashMap<String, String>();
		// The ticket is the only field of the chosen login that is sent.
		form.put("ticket", login.getTicket());
		form.put("realname", realName);
		form.put("idcard", idCard);
		accountRequest(activity, RequestConstant.getFillRealInfoUrl(), form, callback);
	}

	public static void my_logout(final Activity activity, final LogoutCallback callback)
	{
		Map<String, String> form = new HashMap<String, String>();
		form.put("ticket", getLoginInfo(activity).getTicket());
		// Logout does not go through accountRequest, so it skips the key handshake and its reply
		// is not decrypted.
		request(RequestConstant.getLogoutUrl(), form, new GlobalCallback()
		{
			public void callback(Map<?, ?> result)
			{
				Map<String, String> args = new HashMap<String, String>();
				String msg = result == null ? "网络超时，请稍候再试。" : String.valueOf(result.get("message"));
				args.put("msg", msg);
				// A failed request counts as -1; only code 0 clears the saved ticket and autokey,
				// and the saved userid or guestid stays.
				int code = result == null ? -1 : code(result);
				if (code == 0)
				{
					SharedPreferencesUtil.setSharedPreferencesValue(activity, "gl_ticket", null);
					SharedPreferencesUtil.setSharedPreferencesValue(activity, "gl_autokey", null);
				}
				callback.callback(code, msg, args);
			}
		});
	}

	/** 为第三方验证取一个票据 */
	public static void my_getTicket(Activity activity, String type, String areaId, final GetTicketCallback callback)
	{
		Map<String, String> form = new HashMap<String, String>();
		form.put("ticket", getLoginInfo(activity).getTicket());
		form.put("type", type);
		form.put("areaid", areaId);
		request(RequestConstant.getTicketUrl(), form, new GlobalCallback()
		{
			public void callback(Map<?, ?> result)
			{
				// Failures are reported as status 1 rather than the server's code, with null args.
				if (result == null || code(result) != 0)
				{
					callback.callback(1, result == null ? "网络超时，请稍候再试。" : String.valueOf(result.get("message")), null);
					return;
				}
				Map<String, String> args = new HashMap<String, String>();
				try
				{
					// The ticket is read from data as plain JSON without decryption, since this
					// call does not go through accountRequest.
					args.put("ticket", new JSONObject(String.valueOf(result.get("data"))).getString("ticket"));
					callback.callback(0, "获取票据成功", args);
				} catch (Exception e)
				{
					// Also reached when data is not JSON or has no ticket field.
					callback.callback(1, "请求数据错误", null);
				}
			}
		});
	}

	public static void my_activate(Activity activity, my_activateCallback callback)
	{
		// An empty form makes this a POST with only the common fields; the raw map goes to the
		// callback.
		request(RequestConstant.getActiveUrl(), new HashMap<String, String>(), callback);
	}

	/**
	 * 登录结果中的登录信息；失败时（没有结果、code不为"0"或数据无法解密）为null。code为"18"时换新密钥。
	 */
	public static LoginInfoModel toLoginInfo(Map<?, ?> result)
	{
		if (result == null)
		{
			return null;
		}
		// Checked before the success test, so a code "18" reply resets the key and still returns
		// null.
		if ("18".equals(result.get("code")))
		{
			resetSecureKey();
		}
		if (code(result) != 0)
		{
			return null;
		}
		try
		{
			// Decrypts data with the current RANDOM_KEY and binds the JSON to LoginInfoModel; any
			// exception, such as bad ciphertext or JSON, gives null.
			return JsonUtils.bindData(DESUtil.des3decrypt(String.valueOf(result.get("data")), Config.RANDOM_KEY),
					LoginInfoModel.class);
		} catch (Exception e)
		{
			return null;
		}
	}

	// ---- pay

	/**
	 * 下单后以短代支付；最后以服务器上订单的状态为准，未支付的订单回调短代支付的错误。
	 */
	public static void my_payInGameProduct(final Activity activity, final String orderId, String amount, String productId,
			String extend, final PayCallback callback)
	{
		// Steps run in order: this POST fetches the SMS tool alias, TelcomPay sends the payment,
		// then checkPayResult asks the server for the order status, and that answer decides the
		// result.
		Map<String, String> form = new HashMap<String, String>();
		form.put("ticket", getLoginInfo(activity).getTicket());
		form.put("orderid", orderId);
		form.put("amount", amount);
		form.put("productid", productId);
		form.put("extend", extend);
		form.put("alifastpay", aliFastPay ? "1" : "0");
		request(RequestConstant.getPayParams(), form, new GlobalCallback()
		{
			public void callback(Map<?, ?> result)
			{
				if (result == null || code(result) != 0)
				{
					// Failures before the SMS step report -1 with an empty, non-null args map.
					callback.callback(-1, result == null ? "网络超时，请稍候再试。" : String.valueOf(result.get("message")),
							new HashMap<String, String>());
					return;
				}
				String alias;
				try
				{
					// The alias is required; data without toolsAlias ends here with "请求数据错误".
					alias = new JSONObject(String.valueOf(result.get("data"))).getString("toolsAlias");
				} catch (Exception e)
				{
					callback.callback(-1, "请求数据错误", new HashMap<String, String>());
					return;
				}
				TelcomPay.getinstance().Pay(activity, alias, new SmsPayCallback()
				{
					public void callback(SMSTYPE type, final int code, final String msg, Map<String, String> extras)
					{
						// The server is queried whatever the SMS code; the SMS code and message
						// are used only when the order turns out unpaid.
						checkPayResult(orderId, code, msg, callback);
					}
				});
			}
		});
	}

	private static void checkPayResult(final String orderId, final int smsCode, final String smsMsg,
			final PayCallback callback)
	{
		Map<String, String> form = new HashMap<String, String>();
		form.put("orderid", orderId);
		// A non-null form makes this a POST with the common fields plus orderid.
		request(RequestConstant.getPayResultUrl(), form, new GlobalCallback()
		{
			public void callback(Map<?, ?> result)
			{
				Map<String, String> args = new HashMap<String, String>();
				args.put("orderId", orderId);
				String status = "";
				try
				{
					// A null result also throws here, leaving status "", which counts as unpaid.
					status = new JSONObject(String.valueOf(result.get("data"))).optString("status");
				} catch (Exception e)
				{
					LogDebugger.println("GamePlus.checkPayResult() -> " + e);
				}
				args.put("status", status);
				if ("paid".equals(status))
				{
					callback.callback(0, "支付成功", args);
				} else
				{
					// Example: SMS code 0 with a status other than "paid" gives -1 and "订单未支付";
					// SMS code 5 with status "" gives 5 and the SMS message.
					callback.callback(smsCode == 0 ? -1 : smsCode, smsCode == 0 ? "订单未支付" : smsMsg, args);
				}
			}
		});
	}

	// ---- requests

	private static int code(Map<?, ?> result)
	{
		try
		{
			// A missing code becomes "null" and an empty one stays "", and both fail to parse.
			// Example: "18" gives 18 and "" gives -1.
			return Integer.parseInt(String.valueOf(result.get("code")));
		} catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/** 账号请求：先把密钥交给服务器（每个密钥一次），再发请求 */
	private static void accountRequest(final Activity activity, final String url, final Map<String, String> form,
			final GlobalCallback callback)
	{
		if (keyExchanged)
		{
			request(url, form, callback);
			return;
		}
		Map<String, String> handshake = new HashMap<String, String>();
		// The key is captured now, because resetSecureKey may replace Config.RANDOM_KEY before the
		// handshake reply arrives.
		final String key = Config.RANDOM_KEY;
		handshake.put("key", key);
		request(RequestConstant.getHandShakeUrl(), handshake, new GlobalCallback()
		{
			public void callback(Map<?, ?> result)
			{
				if (result != null && code(result) == 0)
				{
					// The flag is set only if the accepted key is still current; otherwise the
					// next account call handshakes again. The real request is sent in both cases.
					keyExchanged = key.equals(Config.RANDOM_KEY);
					request(url, form, callback);
				} else
				{
					// A failed handshake result, possibly null, is handed on as the caller's
					// result, and the real request is not sent.
					callback.callback(result);
				}
			}
		});
	}

	/**
	 * GET（form为null）或POST，带上本机、游戏和渠道；结果（或服务器无法访问时的null）在主线程交给callback。
	 */
	private static void request(final String url, final Map<String, String> form, final GlobalCallback callback)
	{
		// Insertion order is kept, so the common fields come first in the body; form entries added
		// afterwards replace common fields of the same name.
		final Map<String, String> values = new LinkedHashMap<String, String>();
		if (form != null)
		{
			// Common fields are added only for POST; a GET carries only what is already in the
			// URL.
			values.put("deviceid", appContext == null ? "" : getDeviceId(appContext));
			values.put("gameid", gameId);
			values.put("marketcode", marketCode);
			values.put("sdkversion", sdkVersion);
			values.putAll(form);
		}
		POOL.execute(new Runnable()
		{
			public void run()
			{
				Map<String, String> result = null;
				Request.Builder builder = new Request.Builder().url(HttpConfig.resolve(url));
				if (form != null)
				{
					FormBody.Builder body = new FormBody.Builder();
					for (Map.Entry<String, String> e : values.entrySet())
					{
						// A null value is sent as an empty field, never as the text "null".
						body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
					}
					builder.post(body.build());
				}
				try
				{
					Response response = CLIENT.newCall(builder.build()).execute();
					try
					{
						// A non-2xx reply leaves result null, so the callback cannot tell it apart
						// from a network error.
						if (response.isSuccessful())
						{
							// Missing JSON fields become "", and message is copied under both
							// message and msg so callbacks reading either key find it.
							JSONObject json = new JSONObject(response.body().string());
							result = new HashMap<String, String>();
							result.put("code", json.optString("code"));
							result.put("message", json.optString("message"));
							result.put("msg", json.optString("message"));
							result.put("data", json.optString("data"));
						}
					} finally
					{
						// Runs in every case, releasing the connection even when reading or
						// parsing the body throws.
						response.close();
					}
				} catch (Exception e)
				{
					// Any exception, from I/O or JSON parsing, is only logged and leaves result
					// null.
					LogDebugger.println("GamePlus.request() -> " + url + " " + e);
				}
				final Map<String, String> answer = result;
				MAIN.post(new Runnable()
				{
					public void run()
					{
						callback.callback(answer);
					}
				});
			}
		});
	}
}
