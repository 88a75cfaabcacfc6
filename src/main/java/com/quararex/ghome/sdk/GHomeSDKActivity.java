/*
 * Exercises the GHome API from a single screen built in code. onCreate turns on logging through
 * GamePlus, takes the GHome singleton, selects the release environment and initializes it with the
 * code "1000", toasting the result, and only then does initUI create the buttons. Each button
 * calls one GHome method with a callback that treats resultCode 0 as success; all but GetTicket
 * stay silent on other codes. Every callback shows its message through this activity.
 */
package com.quararex.ghome.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.util.ToastUtil;
import com.quararex.ghome.sdk.common.IGHomeApi;

import java.util.Map;

public class GHomeSDKActivity extends Activity {

	protected ScrollView mScroll;
	protected LinearLayout mLinearLayout;
	protected Button mLogin;
	protected Button mLogout;
	protected Button mPay;
	protected Button mGetTicket;
	protected GHome gHome;
	protected Button mGetAreaConfig;
	protected Button mGetProductConfig;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature and fullscreen flag are set before initUI calls setContentView, as
		// the platform requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		GamePlus.setLogEnabled(true);
		gHome = GHome.getInstance();
		gHome.setReleaseEnvironment(true);

		// The callback toasts resultDesc followed by the code in parentheses, e.g. desc "ok" with
		// code 0 shows "ok(0)".
		gHome.initialize(this, "1000", new IGHomeApi.Callback() {
			@Override
			public void callback(int resultCode, String resultDesc,
					Map<String, String> resultData) {
				ToastUtil.showMessage(GHomeSDKActivity.this, resultDesc + "("
						+ resultCode + ")");
			}
		});

		initUI();
	}

	protected void initUI() {
		mScroll = new ScrollView(this);
		mScroll.setBackgroundColor(Color.WHITE);
		mLinearLayout = new LinearLayout(this);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setBackgroundColor(Color.WHITE);
		// Padding is in pixels, 50 on each side, so its apparent size varies with screen density.
		mLinearLayout.setPadding(50, 50, 50, 50);

		// One params object is shared by all six buttons: full width, height wrapping the text.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		mLogin = new Button(this);
		mLogin.setText("G家账号登录 ");
		mLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gHome.login(GHomeSDKActivity.this, new IGHomeApi.Callback() {
					@Override
					public void callback(int resultCode, String resultDesc,
							Map<String, String> resultData) {
						// On success only the userid and the ticket's presence are logged and a
						// toast is shown; other codes do nothing here.
						if (resultCode == 0) {
							System.out.println("userid="
									+ resultData.get("userid"));
							// the ticket is a login credential, so only its presence is logged
							System.out.println("ticket="
									+ (resultData.get("ticket") != null ? "***" : null));
							ToastUtil.showMessage(GHomeSDKActivity.this,
									"登录成功，可以开始支付。");
						}
					}
				});
			}
		});
		mPay = new Button(this);
		mPay.setText("G家账号支付");
		mPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pay uses fixed arguments and reports through MyPayCallback, which toasts only
				// when resultCode is 0.
				gHome.pay(GHomeSDKActivity.this, "10mc", "1", "p0001",
						"demostr", new MyPayCallback());
			}
		});
		mGetTicket = new Button(this);
		mGetTicket.setText("GetTicket");
		mGetTicket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gHome.getTicket(GHomeSDKActivity.this,
						new IGHomeApi.Callback() {

							@Override
							public void callback(int resultCode,
									String resultDesc,
									Map<String, String> resultData) {
								// The ticket is read as text only when the key is present, so a
								// success without a ticket toasts "ticket=" with nothing after it;
								// any other code shows resultDesc instead.
								if (resultCode == 0) {
									String ticket = "";
									if (resultData.get("ticket") != null)
										ticket = resultData.get("ticket")
												.toString();

									Toast.makeText(GHomeSDKActivity.this,
											"ticket=" + ticket, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(GHomeSDKActivity.this,
											resultDesc, Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		});
		mLogout = new Button(this);
		mLogout.setText("G家账号登出");
		mLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gHome.logout(GHomeSDKActivity.this, new IGHomeApi.Callback() {
					@Override
					public void callback(int resultCode, String resultDesc,
							Map<String, String> resultData) {
						if (resultCode == 0) {
							Toast.makeText(GHomeSDKActivity.this, "注销成功。", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
			}
		});
		mGetAreaConfig = new Button(this);
		mGetAreaConfig.setText("获得区服信息");
		mGetAreaConfig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gHome.getAreaConfig(GHomeSDKActivity.this,
						new IGHomeApi.Callback() {
							@Override
							public void callback(int resultCode,
									String resultDesc,
									Map<String, String> resultData) {
								// Both config buttons show resultData's "data" entry as text on
								// success and ignore other codes.
								if (resultCode == 0) {
									Toast.makeText(GHomeSDKActivity.this,
											resultData.get("data").toString(),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		});
		mGetProductConfig = new Button(this);
		mGetProductConfig.setText("获得产品配置信息");
		mGetProductConfig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gHome.getProductConfig(GHomeSDKActivity.this,
						new IGHomeApi.Callback() {
							@Override
							public void callback(int resultCode,
									String resultDesc,
									Map<String, String> resultData) {
								if (resultCode == 0) {
									Toast.makeText(GHomeSDKActivity.this,
											resultData.get("data").toString(),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		});
		// Buttons are stacked top to bottom in this order, and wrapping the layout in mScroll lets
		// the list scroll when it is taller than the screen.
		mLinearLayout.addView(mLogin, layoutParams);
		mLinearLayout.addView(mPay, layoutParams);
		mLinearLayout.addView(mGetTicket, layoutParams);
		mLinearLayout.addView(mLogout, layoutParams);
		mLinearLayout.addView(mGetAreaConfig, layoutParams);
		mLinearLayout.addView(mGetProductConfig, layoutParams);
		mScroll.addView(mLinearLayout);
		setContentView(mScroll);
	}

	/**
	 * An inner, non-static class so the callback can use GHomeSDKActivity.this for its toast.
	 */
	class MyPayCallback implements IGHomeApi.Callback {
		@Override
		public void callback(int resultCode, String resultDesc,
				Map<String, String> resultData) {
			if (resultCode == 0) {
				Toast.makeText(GHomeSDKActivity.this, "购买成功。", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
