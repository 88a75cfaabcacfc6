/*
 * Runs a sign-in screen with a mobile and password form, OAuth through UMShareAPI for QQ, Sina and
 * Douban, a GHome SDK login, and a title-bar button that opens a separate login dialog fragment.
 * The OAuth and GHome paths both end in a ChannelLoginRequest sent through
 * ApiRequest.subscribeChannel, with this activity as the ResultCallback and a loading indicator
 * that onResult2 hides. On a successful LoginResponse, onResult2 saves the token and user to
 * AppPreferences, copies them into the SessionState singleton, and finishes with RESULT_OK. The
 * OAuth flows depend on onActivityResult passing the result on to shareApi.
 */
package com.teldatix.nn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialog;
import com.teldatix.nn.R;
import com.teldatix.nn.ui.fragment.LoginTipDialogFragment;
import com.teldatix.nn.ui.login.QidianLoginFragment;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.request.ChannelLoginRequest;
import com.teldatix.nn.model.vo.LoginResponse;
import com.teldatix.nn.model.JsonMapper;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.umeng.socialize.UMAuthListener;
import com.quararex.ghome.sdk.GHome;
import com.quararex.ghome.sdk.common.IGHomeApi;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity2 extends BaseActivity implements
		android.view.View.OnClickListener, ResultCallback {

	/**
	 * Boolean intent extra that onCreate copies into fromIntent; it reads as false when the extra
	 * is absent.
	 */
	public static final String KEY_FROM = "key_from";
	private EditText mobileEdt;
	private EditText passwordEdt;
	private ImageView userNameLine;
	private ImageView passwordLine;
	private TextView loginText;
	private ImageButton sinaButton;
	private ImageButton qqButton;
	private ImageButton doubanButton;
	private ImageButton gPlusButton;
	/**
	 * Obtained in onCreate after initViews; startOauth and onActivityResult both use it, and
	 * clicks can only arrive after onCreate has set it.
	 */
	private UMShareAPI shareApi;
	/** Extra flag passed in by the starting screen */
	private boolean fromIntent;
	private String pendingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login2);
		if (getIntent() != null) {
			fromIntent = getIntent().getBooleanExtra(KEY_FROM, false);
		}
		initViews();
		initDeviceId();
		shareApi = UMShareAPI.get(this);
		// the login tips show on the first open of this screen only
		if (!AppPreferences.isFirstOpenLoginV3(this)) {
			AppPreferences.setFirstOpenLoginV3(this, true);
			LoginTipDialogFragment.newInstance().show(getSupportFragmentManager(), "login_tip");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause bracket the time spent on this page, so the
		// page label must be the same in both calls.
		com.umeng.analytics.MobclickAgent.onPageStart("登录页");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("登录页");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mobileEdt = (EditText) findViewById(R.id.mobile_edt);
		passwordEdt = (EditText) findViewById(R.id.mobile_login_password_edt);
		userNameLine = (ImageView) findViewById(R.id.user_name_line);
		passwordLine = (ImageView) findViewById(R.id.login_password_line);
		loginText = (TextView) findViewById(R.id.login_tv);
		sinaButton = (ImageButton) findViewById(R.id.login_sina_btn);
		qqButton = (ImageButton) findViewById(R.id.login_qq_btn);
		doubanButton = (ImageButton) findViewById(R.id.login_douban_btn);
		gPlusButton = (ImageButton) findViewById(R.id.login_g_plus_btn);

		sinaButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		doubanButton.setOnClickListener(this);
		gPlusButton.setOnClickListener(this);
		loginText.setOnClickListener(this);
		// titleBarRightText comes from BaseActivity; its clicks reach onClick and are matched
		// there by view id.
		titleBarRightText.setText(R.string.qidian_login_title);
		titleBarRightText.setOnClickListener(this);
		mobileEdt.setOnFocusChangeListener(focusListener);
		passwordEdt.setOnFocusChangeListener(focusListener);
	}

	/**
	 * A field initializer, so it is assigned when the object is built and is already non-null when
	 * initViews attaches it. It switches on the view id so one listener serves both fields: the
	 * underline turns black while its field has focus and gray when focus leaves.
	 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (v.getId() == R.id.mobile_edt) {
				if (hasFocus) {
					userNameLine.setImageResource(R.drawable.black_line);
				} else {
					userNameLine.setImageResource(R.drawable.gray_line);
				}
			} else if (v.getId() == R.id.mobile_login_password_edt) {
				if (hasFocus) {
					passwordLine.setImageResource(R.drawable.black_line);
				} else {
					passwordLine.setImageResource(R.drawable.gray_line);
				}
			}
		}
	};

	private void initDeviceId() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		/*
		 * getDeviceId() 返回移动终端的唯一标识 <p> 用户的IMEI 唯一性。
		 */
		tm.getDeviceId();

	}

	/**
	 * Checks run in this order and stop at the first failure: empty user name, empty password,
	 * then either value longer than 50 characters after trimming. For example, a user name of "
	 * " trims to empty and shows only the user name message, even if the password is also empty.
	 */
	private void validateInput() {
		String userName = mobileEdt.getText().toString().trim();
		String password = passwordEdt.getText().toString().trim();
		if (StringUtils.isEmpty(userName)) {
			ToastUtils.showToast(this, R.string.error_null_login_user_name);
			return;
		} else if (StringUtils.isEmpty(password)) {
			ToastUtils.showToast(this, R.string.error_null_login_password);
			return;
		} else if (userName.length() > 50 || password.length() > 50) {
			ToastUtils
					.showToast(this, R.string.error_null_login_input_too_long);
			return;
		}
	}

	@Override
	public void onClick(View v) {
		// QQ, Sina and Douban go through the shared OAuth path, G+ goes through the GHome SDK, and
		// the title-bar text opens the login dialog fragment.
		switch (v.getId()) {
		case R.id.login_tv:
			validateInput();
			break;
		case R.id.login_qq_btn:
			startOauth(SHARE_MEDIA.QQ);

			break;
		case R.id.login_sina_btn:
			startOauth(SHARE_MEDIA.SINA);

			break;
		case R.id.login_douban_btn:
			startOauth(SHARE_MEDIA.DOUBAN);
			break;
		case R.id.login_g_plus_btn:
			loginGPlus();
			break;
		case R.id.title_bar_right_tv:
			QidianLoginFragment.newInstance().show(getSupportFragmentManager(), "qidian");
			break;
		default:
			break;
		}
	}

	private void reserved() {
	}
	
	/**
	 * Runs in two steps: the SDK must report code 0 from initialize before login is called. A
	 * non-zero init code shows a toast, while a non-zero login code is silently ignored.
	 */
	private void loginGPlus(){
		/// init GHome SDK
		GHome.getInstance().initialize(this, "YOUR_GHOME_APP_ID", new IGHomeApi.Callback() {
			
			@Override
			public void callback(int code, String message, Map<String, String> data) {
				if(0==code){
					GHome.getInstance().login(LoginActivity2.this, new IGHomeApi.Callback() {
						
						@Override
						public void callback(int code, String message, Map<String, String> data) {
							if(0==code){
								Logger.debug("GHOME login message:" + message);
								Logger.debug("GHOME login data:"+data.keySet().toString());
								ChannelLoginRequest channelLoginRequest = new ChannelLoginRequest();
								channelLoginRequest.setImei(app.getDeviceInfo().imei);
								channelLoginRequest.setChannel_name("sdo");
								// String.valueOf turns a missing map entry into the text "null"
								// rather than a null reference, so the request always gets a
								// non-null string.
								channelLoginRequest.setChannel_token(String.valueOf(data.get("ticket")));
								channelLoginRequest.setChannel_id(String.valueOf(data.get("userid")));
								new ApiRequest(LoginActivity2.this, LoginActivity2.this).subscribeChannel(channelLoginRequest);  
								// Called after the request is issued; onResult2 hides the
								// indicator when the ResultCallback fires.
								showLoading();
							}
						}
					});
				}else{
					ToastUtils.showToast(LoginActivity2.this, "G+登录失败");
				}
				
			}
		});
		
	}

	/**
	 * OAuth results come back through shareApi.onActivityResult, which then calls this listener's
	 * onComplete, onError or onCancel.
	 */
	private void startOauth(SHARE_MEDIA platform) {
		shareApi.doOauthVerify(this, platform, new UMAuthListener() {

			@Override
			public void onComplete(SHARE_MEDIA platform, int action,
					Map<String, String> info) {
				Logger.debug("onComplete------");
				if (info != null) {
					Logger.debug("onComplete------map:" + info.keySet().toString());
				}
				// For Douban the OAuth map is not used directly. Its uid and access_key are used
				// to fetch the user profile, and that profile map is what handleAuthResult reads.
				if (platform != SHARE_MEDIA.DOUBAN) {
					handleAuthResult(platform, info);
				} else {
					String akey = String.valueOf(info.get("access_key"));
					String uid = String.valueOf(info.get("uid"));
					Logger.debug("onComplete-----douban-");
					new com.umeng.socialize.douban.DoubanHelper(uid, akey)
							.getUserInfo(new com.umeng.socialize.douban.DoubanHelper.UserInfoListener() {

								@Override
								public void onSuccess(String rawResponse,
										HashMap<String, String> map) {
									handleAuthResult(SHARE_MEDIA.DOUBAN, map);
									Logger.debug("DoubanHelper----onSuccess:"
											+ rawResponse.toString());
								}

								// On failure nothing is shown and no login request is sent.
								@Override
								public void onFailure(Exception ex) {

								}
							});

				}
			}

			@Override
			public void onError(SHARE_MEDIA platform, int action,
					Throwable err) {
				Logger.debug("onError------" + err.getMessage());
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				Logger.debug("onCancel------");
			}
		});

	}

	/**
	 * Reads the keys profile_image_url, access_token, screen_name, uid and gender from the
	 * platform map into the request. It picks the channel name by platform (SINA gives "weibo", QQ
	 * or QZONE give "qq", RENREN gives "renren", DOUBAN gives "douban"), reports a UMPlatformData
	 * social event, and then sends the request.
	 */
	private void handleAuthResult(SHARE_MEDIA platform,
			Map<String, String> result) {
		Logger.debug(result.keySet().toString());
		com.umeng.analytics.social.UMPlatformData umpDate = null;
		ChannelLoginRequest channelLoginRequest = new ChannelLoginRequest();
		channelLoginRequest.setImei(app.getDeviceInfo().imei);
		channelLoginRequest.setChannel_url(String.valueOf(result
				.get("profile_image_url")));
		channelLoginRequest.setChannel_token(String.valueOf(result.get("access_token")));
		channelLoginRequest
				.setChannel_nickname(String.valueOf(result.get("screen_name")));
		channelLoginRequest.setChannel_id(String.valueOf(result.get("uid")));
		// When the key is absent, gender becomes the text "null". That is not empty, but it
		// matches neither branch below, so no gender is set. Only "1" or "男" gives MALE, and only
		// "0" or "女" gives FEMALE.
		String gender = String.valueOf(result.get("gender"));
		if (platform == SHARE_MEDIA.SINA) {
			umpDate = new com.umeng.analytics.social.UMPlatformData(com.umeng.analytics.social.UMPlatformData.UMedia.SINA_WEIBO,
					String.valueOf(result.get("uid")));
			umpDate.setName(String.valueOf(result.get("screen_name")));
			channelLoginRequest.setChannel_name("weibo");
		} else if (platform == SHARE_MEDIA.QZONE
				|| platform == SHARE_MEDIA.QQ) {
			umpDate = new com.umeng.analytics.social.UMPlatformData(com.umeng.analytics.social.UMPlatformData.UMedia.TENCENT_QZONE,
					String.valueOf(result.get("uid")));
			channelLoginRequest.setChannel_name("qq");
		} else if (platform == SHARE_MEDIA.RENREN) {
			umpDate = new com.umeng.analytics.social.UMPlatformData(com.umeng.analytics.social.UMPlatformData.UMedia.RENREN,
					String.valueOf(result.get("uid")));
			channelLoginRequest.setChannel_name("renren");
		} else if (platform == SHARE_MEDIA.DOUBAN) {
			umpDate = new com.umeng.analytics.social.UMPlatformData(com.umeng.analytics.social.UMPlatformData.UMedia.DOUBAN,
					String.valueOf(result.get("uid")));
			channelLoginRequest.setChannel_name("douban");
		}
		if (!StringUtils.isEmpty(gender)) {
			if (gender.equals("1") || gender.equals("男")) {
				umpDate.setGender(com.umeng.analytics.social.UMPlatformData.GENDER.MALE);
			} else if (gender.equals("0") || gender.equals("女")) {
				umpDate.setGender(com.umeng.analytics.social.UMPlatformData.GENDER.FEMALE);
			}
		}
		Logger.debug("umpDate.getGender:" + umpDate.getGender());
		com.umeng.analytics.MobclickAgent.onSocialEvent(this,
				new com.umeng.analytics.social.UMPlatformData[] { umpDate });
		// Each call builds a new ApiRequest, with this activity as both the context and the
		// callback.
		new ApiRequest(this, this).subscribeChannel(channelLoginRequest);
		showLoading();
	}

	private void onSocialLoginStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onResult2(int actionId, boolean ok, Object obj) {
		hideLoading();
		if (ok) {
			LoginResponse response = (LoginResponse) obj;
			if (response.getState() == LoginResponse.STATE_SUCCESS) {
				ToastUtils.showToast(this, "登录成功");
				// The token and user are saved to preferences first and then copied into
				// SessionState, so both hold the same login before the activity finishes.
				AppPreferences.setLoginMd5Token(this, response.getMd5Token());
				AppPreferences.setLoggedIn(this, true);
				AppPreferences.setUserInfo(
						this,
						JsonMapper.createAlways().toJson(response.getUser()));
				AppPreferences
						.setUserId(this, response.getUser().getUserId());

				SessionState
						.getInstance()
						.setSessionKey(response.getMd5Token());
				SessionState.getInstance().setUser(response.getUser());
				SessionState.getInstance().setLoggedIn(true);
				SessionState.getInstance().setFlags(
						response.getUser().getUserId());
				setResult(BaseActivity.RESULT_OK);
				finish();

			} else {
				ToastUtils.showToast(this,
						((LoginResponse) obj).getMsg());
			}

		}
	}

	/**
	 * Loads the image at url into a WebView inside a ConfirmDialog, under an input field. Confirm
	 * with empty input shows a toast and keeps the dialog open; any other input shows loading and
	 * dismisses the dialog.
	 */
	private void showVerifyCodeDialog(final String url) {
		Logger.debug("起点登录－－验证码url：" + url);
		View contentView = LayoutInflater.from(LoginActivity2.this).inflate(
				R.layout.qd_login_image_verifycode, null);
		final ConfirmDialog dialog = new ConfirmDialog(this);
		final EditText verifyEdt = (EditText) contentView
				.findViewById(R.id.image_code_edt);
		final WebView  verifyWebview =  (WebView) contentView
				.findViewById(R.id.image_webview);
		verifyWebview.getSettings().setUseWideViewPort(true);
		verifyWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		verifyWebview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction())  
		            {  
		                // Lifting a finger reloads the image, so a tap fetches a fresh one.
		                case MotionEvent.ACTION_UP:  
		                	verifyWebview.loadUrl(url);  
		                    break;  
		            }
				// Every touch on the image also moves input focus to the entry field.
				verifyEdt.setFocusable(true);  
				verifyEdt.setFocusableInTouchMode(true);  
				verifyEdt.requestFocus();  
				// 让webview不要消忽掉这些事件，这很重要  
				return false;  
			}
		});
		verifyWebview.loadUrl(url);
		dialog.setContent(contentView);
		// positiveBtn
		dialog.getPositiveButton().setText(R.string.confirm);
		dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(verifyEdt.getText().toString())) {
					ToastUtils.showToast(LoginActivity2.this,
							R.string.error_verify_code_null);
					return;
				}
				showLoading();
				dialog.dismiss();

			}
		});
		dialog.getPositiveButton().setVisibility(View.VISIBLE);
		// negative
		dialog.getNegativeButton().setText(R.string.cancel);
		dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.getNegativeButton().setVisibility(View.VISIBLE);
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Passing the result on to shareApi is what lets the UMAuthListener in startOauth receive
		// its callbacks.
		shareApi.onActivityResult(requestCode, resultCode, data);
		
	}

}
