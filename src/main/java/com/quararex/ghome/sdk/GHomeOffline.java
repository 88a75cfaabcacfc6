/*
 * Adapts the GamePlus SDK to the IGHomeApi contract through a shared singleton whose init state,
 * screen flags and saved login arguments are static or instance fields reused across calls.
 * initialize must finish before login will run, because login checks the static initFlag that
 * initialize sets and destroy clears; pay, logout and doExtend do not check it. Most work hops
 * onto the activity's UI thread, and initialize, login and pay first ask GamePlus for network
 * status, where a "0" code selects the online path and anything else, including a null map, the
 * offline one. Every outcome goes back to the caller through the inherited doCallback helpers.
 * login saves its activity and callback so onNewIntent can repeat it.
 */
package com.quararex.ghome.sdk;

import android.app.Activity;
import android.content.Intent;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.ConfigurationCallback;
import com.nornetia.gameplus.callback.GlobalCallback;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.callback.my_checkNetworkStatusCallback;
import com.nornetia.gameplus.callback.my_guestLoginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.util.AgreementUtil;
import com.nornetia.gameplus.util.ErrorCodeUtil;
import com.quararex.ghome.sdk.common.GHomeApiBase;
import com.quararex.ghome.sdk.common.IGHomeApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Any instance shares the static init and screen flags, so the state below is process-wide, not
 * per object.
 */
public final class GHomeOffline extends GHomeApiBase {
	/**
	 * Market code sent to GamePlus when fetching configuration and error codes, and returned by
	 * getChannelCode.
	 */
	private static final String CHANNEL_MARKET_CODE = "A1";
	private static GHomeOffline instance = null;
	/**
	 * Set by login and read by onNewIntent to repeat the last login.
	 */
	private Activity act;
	private IGHomeApi.Callback loginCallback;
	/**
	 * Creates the instance on the first call and hands back that same object on later calls.
	 */
	public static GHomeOffline getInstance() {
		if (instance == null) {
			instance = new GHomeOffline();

		}
		return instance;
	}

	
	/**
	 * Set true by initialize once GamePlus is set up, whether or not configuration was fetched or
	 * parsed; destroy clears it, and login fails with -10869611 while it is false.
	 */
	private static boolean initFlag = false;
	/**
	 * Both are passed to the guest upgrade view in doExtend command 1009; initialize resets
	 * isFullScreen to false and derives isPortrait from the configured orientation.
	 */
	private static boolean isFullScreen = false;
	private static boolean isPortrait = false;
	/**
	 * Written by onNewIntent from the "thirdLogin" intent extra.
	 */
	public static boolean isThirdLogin = false;
	@Override
	public void initialize(final Activity activity, final String gameId,
			final IGHomeApi.Callback callback) {
		LogDebugger.println("GHomeOffline.initialize() -> gameId=" + gameId);
		
		// A repeat call while initialized answers at once with 0 and an empty map instead of
		// redoing setup.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (initFlag) {
					GHomeOffline.doCallback(activity, callback, 0,
							"",
							new HashMap<String, String>());
				
				} else {
					// An exception from the setup calls or from starting the network check lands
					// in the catch below, which reports -10869610 and leaves initFlag false so a
					// later call retries.
					try {
						GamePlus.setSdkVersion(Version.VERSION);
						GamePlus.my_initGame(activity, gameId);
						
						my_checkNetworkStatusCallback my_checkNetworkStatusCallback = new my_checkNetworkStatusCallback() {
							public void callback(Map map) {
								// Online loads the remote configuration; any other status skips it
								// and marks init done directly.
								if (map != null && map.get("code") != null
										&& "0".equals(map.get("code"))) {
									GamePlus.my_getAppConfiguration(activity,
											CHANNEL_MARKET_CODE,
											new ConfigurationCallback() {

												@Override
												public void callback(
														int resultCode,
														String resultMsg,
														String data) {
													
													try {
														LogDebugger
																.println("GHome.initialize() -> data="
																		+ data);
														// Data that is not valid JSON throws JSONException,
														// which the catch below still treats as a successful
														// init.
														JSONObject config = new JSONObject(
																data);

														// Missing integer keys default to 0 (off), except
														// orientation, which defaults to 1.
														int log_enable = config
																.optInt(
																		"log_enable",
																		0);
														config
																.optInt(
																		"full_screen",
																		0);
														int orientation = config
																.optInt(
																		"orientation",
																		1);
														int guest_enable = config
																.optInt(
																		"guest_enable",
																		0);
														int adBanner_enable = config
																.optInt(
																		"adBanner_enable",
																		0);
														int gapp_enable = config
																.optInt("gapp_enable",
																		0);
														// optInt without a fallback also yields 0 when the
														// key is missing or not numeric.
														int aliFastPay_enable = config
																.optInt("aliFastPay_enable");
														int needGetCode = config
																.optInt(
																		"needGetCode",
																		0);
														int smsLogin_enable = config
																.optInt("smsLogin_enable",0);
														int debug_enable = config
																.optInt(
																		"debug_enable",
																		0);
														int accountAppLogin_enable = config
																.optInt("accountAppLogin_enable",
																		0);
														String accountAppPackageName = config
																.optString("accountAppPackageName",
																		"");
														String accountAppDownloadUrl = config
																.optString("accountAppDownloadUrl",
																		"");
														String agreementVersion=config.optString("agreementVersion", "1.0.0");
														isFullScreen = false;

														// Example: orientation 2 gives isPortrait true; 1 or
														// any other value gives false.
														isPortrait = (orientation == 2);

														GamePlus.setLogEnabled(log_enable == 1);
														LogDebugger.print("gameId = "
																+ gameId
																+ " CHANNEL_MARKET_CODE = "
																+ CHANNEL_MARKET_CODE
																+ " data="
																+ data);

														GamePlus.setGuestSubLoginEnable(guest_enable == 1);

														GamePlus.setaliFastPay(aliFastPay_enable == 1);
														// These values go to Assembly's static fields as the
														// raw ints and strings read above, unlike the
														// GamePlus flags just before, which are turned into
														// booleans.
														Assembly.smsLogin_enable=smsLogin_enable;
														Assembly.showGAPPEnable = gapp_enable;
														Assembly.accountAppLogin_enable = accountAppLogin_enable;
														Assembly.accountAppPackageName = accountAppPackageName;
														Assembly.accountAppDownloadUrl = accountAppDownloadUrl;
														Assembly.agreementVersion=agreementVersion;
														// Only applied when the key is present; without it
														// setSmsCenter is not called at all.
														if (config
																.has("smsCenterNo")) {
															GamePlus
																	.setSmsCenter(
																			activity,
																			config
																					.optString(
																							"smsCenterNo",
																							""));
														}
														if (config
																.has("loadWaitTime")) {
															// loadWaitTime is read as a string and parsed; a
															// non-numeric value is caught here so the rest of
															// setup still runs.
															try {
																GamePlus
																		.setLoadWaitTime(Integer
																				.parseInt(
																						config
																								.optString(
																										"loadWaitTime",
																										"")));
															} catch (Exception e) {
																e
																		.printStackTrace();
															}

														}
														// Any nonzero value enables the banner.
														Assembly.adBannerEnable = (adBanner_enable == 0) ? false
																: true;
														// Debug mode swaps in alternate message prefixes;
														// otherwise these GamePlus fields are not touched.
														if (debug_enable == 1) {
															GamePlus.MSG_PROFIX = "GT_";
															GamePlus.MSG_RESETPASS = "GTP#";
															GamePlus.MSG_GUESTUPDATE = "GTU#";
														}
														// Error codes are requested for the same game and
														// market code; needGetCode 1 passes true.
														GamePlus
																.my_getErrorCode(
																		activity,
																		gameId,
																		CHANNEL_MARKET_CODE,
																		needGetCode == 1);

														// Compares the configured agreement version, "1.0.0"
														// if the key was absent, with AgreementUtil and
														// triggers an update when it reports one is needed.
														if(AgreementUtil.isAgreementNeedUpdate(activity, Assembly.agreementVersion)){
															GamePlus.my_updateAgreement(activity);
														}
														
														// Marked initialized before the global callback and
														// the success callback, so code run from the success
														// callback already sees the flag.
														initFlag = true;
														// The global callback only reacts to the code
														// -10869624: it clears hasLoginView and reports 1 to
														// the init callback; other codes are ignored.
														GamePlus
																.my_setGlobalCallback(new GlobalCallback() {

																	@Override
																	public void callback(
																			Map<?, ?> result) {

																		Object code = result
																				.get("code");
																		if ("-10869624"
																				.equals(code)) {
																			hasLoginView = false;
																			GHomeOffline
																					.doCallback(
																							activity,
																							callback,
																							1,
																							"",
																							new HashMap<String, String>());
																		}
																	}
																});
													
														// Success is reported with 1 and result code 0.
														GHomeOffline
																.doCallback(
																		activity,
																		callback,
																		1,
																		"初始化成功",
																		"",
																		0,
																		"初始化成功",
																		new HashMap<String, String>());
													} catch (JSONException e) {
														// Parse failure still counts as initialized, but
														// everything after the constructor is skipped,
														// including the flags, error codes and global
														// callback registration.
														e.printStackTrace();
														LogDebugger
																.println("GHome.initialize() -> get config error but init success.gameId="
																		+ gameId);
														initFlag = true;
														GHomeOffline
																.doCallback(
																		activity,
																		callback,
																		1,
																		"初始化成功",
																		"",
																		0,
																		"初始化成功",
																		new HashMap<String, String>());
													}
												}
											});
								} else {
									// Offline path: no configuration or error codes are loaded,
									// yet init succeeds and the same global callback is
									// registered.
									initFlag = true;
									GamePlus
											.my_setGlobalCallback(new GlobalCallback() {

												@Override
												public void callback(
														Map<?, ?> result) {

													Object code = result
															.get("code");
													if ("-10869624".equals(code)) {
														hasLoginView = false;
														GHomeOffline
																.doCallback(
																		activity,
																		callback,
																		1,
																		"",
																		new HashMap<String, String>());
													}
												}
											});
									GHomeOffline.doCallback(activity, callback,
											1,
											"初始化成功", "", 0, "初始化成功",
											new HashMap<String, String>());
								}

							}
						};
						GamePlus.my_checkNetworkStatus(activity,
								my_checkNetworkStatusCallback);
					} catch (Exception e) {
						e.printStackTrace();
						// Shows a toast and reports failure with code -10869610.
						GHomeOffline.doToastAndCallback(activity, callback, 1,
								"初始化失败:" + e.getMessage(),
								"", -10869610, "初始化失败", new HashMap<String, String>());
					}
				}
			}
		});
	}

	@Override
	public void destroy(Activity activity) {
		LogDebugger.println("GHomeOffline.destroy()");
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Only the flag is cleared, and no GamePlus call is made; the next initialize
				// repeats full setup.
				initFlag=false;
				LogDebugger.println("GHome.destroy() -> end");
			}
		});
	}
	/**
	 * Cleared by the global callbacks when they receive -10869624.
	 */
	private static boolean hasLoginView = false;

	@Override
	public void login(final Activity activity, final IGHomeApi.Callback callback) {
		
		LogDebugger.println("GHomeOffline.login() ->activity=" + activity
				 + "callback=" + callback);
		// Stored before the init check, so even a login rejected for missing init is what
		// onNewIntent repeats.
		this.act = activity;
		this.loginCallback = callback;
		// Before initialization, fails at once on the calling thread without the UI-thread hop.
		if (!initFlag) {
			GHomeOffline.doCallback(activity, callback,
					Integer.valueOf("-10869611").intValue(),
					"没有初始化", new HashMap<String, String>());
		} else {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					
					// Both branches run the same guest login with pay and report 2 with code 0;
					// the callback gets a fresh map rather than GamePlus's result, and offline
					// adds "offline" = "1".
					my_checkNetworkStatusCallback my_checkNetworkStatusCallback = new my_checkNetworkStatusCallback() {
						public void callback(Map map) {
							if (map != null && map.get("code") != null
									&& "0".equals(map.get("code"))) {
								LogDebugger.println("GHomeOffline.my_guestLoginWithPay() ->activity=" + activity
										 + "callback=" + callback);
								GamePlus.my_guestLoginWithPay(activity, new my_guestLoginCallback() {

									@Override
									public void callback(Map<?, ?> result) {
										HashMap data = new HashMap<Object, Object>();
										doCallback(activity,
												callback,
												2, "登录成功",
												"", 0, "登录成功", data);
									}
								});
							} else {
								LogDebugger.println("GHomeOffline.my_guestLoginWithPay() offline ->activity=" + activity
										 + "callback=" + callback);
								GamePlus.my_guestLoginWithPay(activity, new my_guestLoginCallback() {

									@Override
									public void callback(Map<?, ?> result) {
										HashMap data = new HashMap<Object, Object>();
										data.put("offline", "1");
										doCallback(activity,
												callback,
												2, "登录成功",
												"", 0, "登录成功", data);
									}
								});
							}

						}
					};
					GamePlus.my_checkNetworkStatus(activity,
							my_checkNetworkStatusCallback);
				}
			});

		}

	}
	
	@Override
	public void onNewIntent(Intent intent) {
		LogDebugger.println("GHome.onNewIntent()");
		// A missing extra counts as false; only true repeats login with the activity and callback
		// saved by the last login call.
		isThirdLogin = intent.getBooleanExtra("thirdLogin", false);
		if(isThirdLogin){
			login(act, this.loginCallback);
		}
	}

	@Override
	public void logout(final Activity activity, final IGHomeApi.Callback callback) {
		LogDebugger.println("GHome.logout()");
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Passes GamePlus's code, message and data through unchanged, tagged 4.
				GamePlus.my_logout(activity, new LogoutCallback() {

					@Override
					public void callback(int resultCode,
							String resultMsg, Map<String, String> data) {
						GHomeOffline.doCallback(activity, callback,
								4,
								resultMsg, "",
								resultCode, resultMsg, data);
					}
				});
				
			}
		});
	}

	@Override
	public void pay(Activity activity, String orderId, String sorderId, String price,String userSign,IGHomeApi.Callback callback) {
		LogDebugger.println("GHomeOffline.pay() 1 ->orderId=" + orderId + " areaId="
				+ sorderId + " productId=" + price + " extend=" + userSign);
		// Delegates with empty loadingUrl and signType.
		pay(activity,orderId,sorderId,price,"","",userSign,callback);
	}

	@Override
	public void pay(final Activity activity, final String orderId,  final String sorderId, final String price,final String loadingUrl,final String signType,final String userSign,
			final IGHomeApi.Callback callback) {
		// The handler is started before the network check and destroyed on both outcome paths
		// below, each time after the result callback.
		GHomeWXPayHandler.getInstance().handle();
		LogDebugger.println("GHomeOffline.pay() ->orderId=" + orderId + " areaId="
				+ sorderId + " productId=" + price + " extend=" + userSign);
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Online forwards GamePlus's pay result tagged 3; offline payment is refused with
				// -1 and the network status map as data.
				my_checkNetworkStatusCallback my_checkNetworkStatusCallback = new my_checkNetworkStatusCallback() {
					public void callback(Map map) {
						if (map != null && map.get("code") != null
								&& "0".equals(map.get("code"))) {
							LogDebugger.println("GHomeOffline.pay() ->activity=" + activity
									+ "callback=" + callback);
							GamePlus.my_payInGameProduct(activity, orderId,
									sorderId, price, userSign,
									new PayCallback() {

										@Override
										public void callback(int resultCode,
												String resultMsg,
												Map<String, String> payResult) {
											GHomeOffline
													.doCallback(
															activity,
															callback,
															3,
															resultMsg,
															"",
															resultCode,
															resultMsg, payResult);
											GHomeWXPayHandler.getInstance().destroy();
										}
									});
						} else {
							LogDebugger.println("GHomeOffline.pay() offline ->activity=" + activity
							 + "callback=" + callback);
							GHomeOffline
							.doCallback(
									activity,
									callback,
									3,
									"暂不支持离线支付",
									"",
									-1,
									"暂不支持离线支付", map);
							GHomeWXPayHandler.getInstance().destroy();
						}

					}
				};
				GamePlus.my_checkNetworkStatus(activity,
						my_checkNetworkStatusCallback);
				
			}
		});
	}

	@Override
	public void doExtend(final Activity activity, final int command,Map<String, String> params,
			final IGHomeApi.Callback callback) {
		LogDebugger.println("GHome.doExtend() ->command=" + command + " params="+params);
		// The base class sees the command first, without the callback.
		super.doExtend(activity, command, params, null);
		
		Map<String, String> map = new HashMap<String, String>();
		// The command is echoed back as a string in the success and unsupported replies.
		map.put("doExtendRequestCommand",String.valueOf(command));
		// 1006 sets the market code from params; a null map fails with -10869612 and no change.
		if(command==1006){
			if(params==null){
				GHomeOffline.doCallback(activity, callback,
						Integer.valueOf("-10869612").intValue(),
						ErrorCodeUtil.getMessageByErrorCode("-10869612", "参数错误"),
				        new HashMap<String, String>());
			}else{
				GamePlus.setMarketCode(params.get("marketCode"));
				GHomeOffline.doCallback(activity, callback,
						Integer.valueOf("0").intValue(),
						ErrorCodeUtil.getMessageByErrorCode("0", "操作成功"), map);
			}
			
		}else if (command == 1009) {
			// 1009 opens the guest upgrade view with the stored screen flags; code 0 reports 0
			// with the returned data when it is not null, and other codes are reported as-is with
			// their mapped message.
			GamePlus.my_guestUpgradeView(activity, new LoginCallback() {
				public void callback(int resultCode, String resultMsg,
						Map<String, String> data) {
					System.out.println("MyLoginCallback code " + resultCode);
					if (resultCode == 0) {
						if (data != null) {
							GHomeOffline.doCallback(activity, callback,
									Integer.valueOf("0").intValue(),
									ErrorCodeUtil.getMessageByErrorCode("0", "升级成功"), data);
						}
					}else{
						GHomeOffline.doCallback(activity, callback,resultCode,
								ErrorCodeUtil.getMessageByErrorCode(String.valueOf(resultCode), resultMsg), data);
					}
				}
			}, isFullScreen,isPortrait);
		} else {
			// Any other command answers -10869613.
			GHomeOffline.doCallback(activity, callback,
					Integer.valueOf("-10869613").intValue(),
					ErrorCodeUtil.getMessageByErrorCode("-10869613", "暂不支持"), map);
		}
	}

	@Override
	public String getChannelCode() {
		return CHANNEL_MARKET_CODE;
	}


}
