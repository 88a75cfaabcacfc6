/*
 * Demonstrates the GamePlus SDK calls from one screen: onCreate turns on SDK logging, initialises
 * the SDK with a game id, then wires one button to each call (login, guest upgrade, pay, device
 * id, activation, logout, update URL, area, product and app configuration, market code, ticket).
 * Results come back through the inner callback classes and anonymous callbacks, which show toasts
 * and post message codes to mHandler. The handler refreshes the user text from shared preferences
 * and shows the demo panel. The login checkbox and radio buttons write straight into static flags
 * on Assembly, which the login and upgrade buttons read each time they are pressed.
 */
package com.nornetia.gameplus;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nornetia.gameplus.callback.ConfigurationCallback;
import com.nornetia.gameplus.callback.GetTicketCallback;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.callback.my_activateCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.model.GeneralModel;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.SharedPreferencesUtil;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.Map;

public class DemoActivity extends Activity
{
	TextView txt_user;
	Button btn_login;
	Button btn_set_marketcode;
	Button btn_pay;
	Button btn_upgrade;
	Button btn_logout;
	Button btn_activate;
	Button btn_shareScreenShot;
	Button btn_get_updateurl;
	Button btn_get_areas;
	Button btn_get_products;
	Button btn_get_ticket;
	Button btn_get_config;
	CheckBox chk_login_change;
	CheckBox chk_login_sub;
	RadioButton rdo_login_full_screen;
	RadioButton rdo_login_land_window;
	RadioButton rdo_login_port_window;
	/**
	 * Panel that the handler makes visible after a login result or a cancelled upgrade; nothing in
	 * this class hides it again.
	 */
	View view_demo;

	/**
	 * Created in a field initialiser, so it binds to the looper of the thread that builds the
	 * activity, the main thread; SDK callbacks post codes here so view updates run on that thread.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Every case rereads the stored user data; all but LOGIN_OUT also reveal the demo
			// panel. Codes without a case are dropped.
			switch (msg.what)
			{
			case LOGIN_SUCCESS: // 登录成功
				updateUserInfo();
				view_demo.setVisibility(View.VISIBLE);
				break;
			case LOGIN_FAILURE: // 登录失败
				updateUserInfo();
				view_demo.setVisibility(View.VISIBLE);
				break;
			case LOGIN_OUT: // 注销
				updateUserInfo();
				break;
			case UPGRADE_FAILURE: // 取消账号升级
				updateUserInfo();
				view_demo.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/**
	 * Message codes for sendMessage and the handler switch; they are compile-time constants, which
	 * lets the switch above use them before their declaration.
	 */
	public static final int LOGIN_SUCCESS = 0x00; // 登陆成功
	public static final int LOGIN_FAILURE = 0x01; // 登录失败
	public static final int LOGIN_OUT = 0x02; // 注销
	public static final int UPGRADE_FAILURE = 0x03;// 取消账号升级
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(ResourceUtil.getLayoutId(this, "gl_demolayout"));
		
		// 测试使用，设置可以查看log
		GamePlus.setLogEnabled(true);

		// 调用初始化游戏函数
		GamePlus.my_initGame(this, "YOUR_GAME_ID");
		txt_user = (TextView) findViewById(ResourceUtil.getId(this, "gl_user_info"));
		// Called only after txt_user is assigned; before that the null guard in updateUserInfo
		// would make it do nothing.
		this.updateUserInfo();

		view_demo = findViewById(ResourceUtil.getId(this, "gl_demo_panel"));

		btn_login = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_login"));
		btn_login.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The layout flags are read at click time, so a radio change applies to the next
				// login without restarting the screen.
				GamePlus.my_loginView(DemoActivity.this, new MyLoginCallback(), Assembly.isFullscreen,
						Assembly.isPortrait);
			}
		});

		btn_upgrade = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_guest_upgrade"));

		btn_upgrade.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clears the SDK's upgrade-for-login flag before the upgrade view opens, so this
				// path is a standalone upgrade and not one started by login.
				GamePlus.setUpgradeForLogin(false);
				GamePlus.my_upgradeChooseView(DemoActivity.this, new MyUpgradeCallback(),
						Assembly.isFullscreen, Assembly.isPortrait);
			}
		});

		btn_pay = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_pay"));
		btn_pay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Fixed sample values: cbinfo, orderId and amount are passed along with product
				// code "p0001", and the result goes to MyPayCallback.
				String cbinfo = "extendstr";
				String orderId = "order12345";
				String amount = "1";
				// 购买单个道具时
				GamePlus.my_payInGameProduct(DemoActivity.this, orderId, amount, "p0001", cbinfo,
						new MyPayCallback());
			}
		});
		
		findViewById(ResourceUtil.getId(this, "gl_btn_getDeviceId")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.showMessage(DemoActivity.this, GamePlus.getDeviceId(DemoActivity.this));
			}
		});

		btn_activate = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_activate"));
		btn_activate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				my_activateCallback callback = new my_activateCallback()
				{
					@Override
					public void callback(Map<?, ?> response)
					{
						// A null response or a missing code is treated as a network timeout, so
						// the branches below never see a null map.
						if (response != null && response.get("code") != null)
						{
							// Only the string "1" counts as a request error; any other code falls
							// through and its "data" entry is parsed.
							if ("1".equals(response.get("code")))
							{
								ToastUtil.showMessage(DemoActivity.this, "请求出错 " + response.get("msg"));
							} else
							{
								// The cast assumes "data" holds a JSON string; a null model from
								// binding stops here with a data-error toast.
								GeneralModel gmodel = JsonUtils.bindData((String) response.get("data"), GeneralModel.class);
								if (gmodel == null)
								{
									ToastUtil.showMessage(DemoActivity.this, "请求数据错误");
									return;
								}
								// Result "1" in the parsed model means activation failed and its
								// message is shown; any other result counts as success.
								if ("1".equals(gmodel.getResult()))
								{
									ToastUtil.showMessage(DemoActivity.this, "激活失败 " + gmodel.getMessage());
								} else
								{
									ToastUtil.showMessage(DemoActivity.this, "激活成功 ");
								}
							}
						} else
						{
							ToastUtil.showMessage(DemoActivity.this, "网络超时，请稍候再试。");
						}

					}
				};
				GamePlus.my_activate(DemoActivity.this, callback);
			}
		});

		btn_logout = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_logout"));
		btn_logout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				LogoutCallback logoutCallback = new LogoutCallback()
				{
					@Override
					public void callback(int status, String msg, Map<String, String> formArg)
					{
						// Only status 0 posts LOGIN_OUT; on other statuses the message is read
						// from formArg, which is assumed to be non-null.
						if (status == 0)
						{
							sendMessage(LOGIN_OUT);
							ToastUtil.showMessage(DemoActivity.this, "注销成功 ");
						} else
						{
							ToastUtil.showMessage(DemoActivity.this, "注销出错 " + formArg.get("msg"));
						}
					}
				};
				GamePlus.my_logout(DemoActivity.this, logoutCallback);
			}
		});

		btn_get_updateurl = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_getupdateurl"));
		btn_get_updateurl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The four configuration buttons share MyConfigurationCallback, so each result
				// shows only as a toast of data or msg.
				GamePlus.my_getGameUpdateUrl("1", new MyConfigurationCallback());
			}
		});

		btn_get_areas = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_getareaconfig"));
		btn_get_areas.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GamePlus.my_getAreaConfiguration(new MyConfigurationCallback());
			}
		});

		btn_get_products = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_getproductconfig"));
		btn_get_products.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GamePlus.my_getProductConfiguration(new MyConfigurationCallback());
			}
		});

		btn_set_marketcode = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_setmarketcode"));
		btn_set_marketcode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Changes the SDK's market code without feedback; it affects whatever calls are
				// made afterwards.
				GamePlus.setMarketCode("G13");
			}
		});

		btn_get_ticket = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_getticket"));
		btn_get_ticket.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The result goes to MyGetTicketCallback, which opens a browser page with the
				// ticket on success.
				GamePlus.my_getTicket(DemoActivity.this, "2", "0", new MyGetTicketCallback());
			}
		});

		btn_get_config = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_getconfig"));
		btn_get_config.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GamePlus.my_getAppConfiguration(DemoActivity.this, "G23", new MyConfigurationCallback());
			}
		});

		chk_login_change = (CheckBox) findViewById(ResourceUtil.getId(this, "gl_login_change"));
		chk_login_sub = (CheckBox) findViewById(ResourceUtil.getId(this, "gl_sub_login"));
		rdo_login_full_screen = (RadioButton) findViewById(ResourceUtil.getId(this, "gl_login_full_screen"));
		rdo_login_land_window = (RadioButton) findViewById(ResourceUtil.getId(this, "gl_login_land_window"));
		rdo_login_port_window = (RadioButton) findViewById(ResourceUtil.getId(this, "gl_login_portrait_window"));


		// Sync the controls with the current static Assembly flags before attaching listeners, so
		// the screen starts out matching the stored state.
		if (Assembly.guestSubLoginEnable)
		{
			chk_login_sub.setChecked(true);
		} else
		{
			chk_login_sub.setChecked(false);
		}

		// Full screen wins over orientation: isFullscreen true selects the first radio whatever
		// isPortrait holds.
		if (Assembly.isFullscreen)
		{
			rdo_login_full_screen.setChecked(true);
		} else if (Assembly.isPortrait)
		{
			rdo_login_port_window.setChecked(true);
		} else
		{
			rdo_login_land_window.setChecked(true);
		}
		chk_login_sub.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Writes the checkbox state straight into the static flag; no other copy of it is
				// kept.
				Assembly.guestSubLoginEnable = chk_login_sub.isChecked();
			}
		});
		rdo_login_full_screen.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sets only isFullscreen; isPortrait keeps its last value and decides the
				// orientation if a window mode is picked later.
				if (rdo_login_full_screen.isChecked())
				{
					Assembly.isFullscreen = true;
				} else
				{
					Assembly.isFullscreen = false;
				}
			}
		});
		rdo_login_port_window.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (rdo_login_port_window.isChecked())
				{
					Assembly.isPortrait = true;
				} else
				{
					Assembly.isPortrait = false;
				}
				// Choosing a window mode always leaves full screen, whichever orientation was
				// picked.
				Assembly.isFullscreen = false;
			}
		});

		rdo_login_land_window.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (rdo_login_land_window.isChecked())
				{
					Assembly.isPortrait = false;
				} else
				{
					Assembly.isPortrait = true;
				}
				Assembly.isFullscreen = false;
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 更新用户信息视图
	 */
	private void updateUserInfo()
	{
		// Prefers the account id; if gl_userid is empty it falls back to gl_guestid. When both are
		// empty the text is left as it was, so stale info can remain after logout.
		if (txt_user != null)
		{
			String userid = SharedPreferencesUtil.getSharedPreferencesValue(this, "gl_userid", "");
			if (!userid.equals(""))
			{
				String infoWithPhone = "用户信息：\n" + "phone：" + SharedPreferencesUtil.getSharedPreferencesValue(this, "gl_phone", "");
				String infoWithUserid = infoWithPhone + "\n" + "userid：" + userid;
				String userInfo = infoWithUserid + "\n" + "ticket：" + SharedPreferencesUtil.getSharedPreferencesValue(this, "gl_ticket", "");
				txt_user.setText(userInfo);

			} else
			{
				String guestid = SharedPreferencesUtil.getSharedPreferencesValue(this, "gl_guestid", "");
				if (!guestid.equals(""))
				{
					String infoWithGuestid = "用户信息：\n" + "guestid：" + guestid;
					String userInfo = infoWithGuestid + "\n" + "ticket：" + SharedPreferencesUtil.getSharedPreferencesValue(this, "gl_ticket", "");
					txt_user.setText(userInfo);
				}
			}
		}
	}

	/*
	 * 发送handler消息
	 */
	protected final void sendMessage(int whatValue)
	{
		// obtainMessage reuses a pooled Message with only what set; handleMessage reads nothing
		// else.
		mHandler.sendMessage(mHandler.obtainMessage(whatValue));
	}

	public void OnItemEditClick(View v)
	{
	}

	// 配置信息请求的回调
	private class MyConfigurationCallback implements ConfigurationCallback
	{
		/**
		 * Status 0 shows and prints the returned data; any other status shows msg.
		 */
		@Override
		public void callback(int status, String msg, String data)
		{
			if (status == 0)
			{
				ToastUtil.showMessage(DemoActivity.this, data);
				System.out.println("data:" + data);
			} else
			{
				ToastUtil.showMessage(DemoActivity.this, msg);
			}
		}
	}

	// 支付结果回调
	private class MyPayCallback implements PayCallback
	{
		@Override
		public void callback(int status, String msg, Map<String, String> args)
		{
			if (status == 0)
			{
				// Only status 0 gives feedback; prefixing "" makes a null msg show as "null" and
				// not throw.
				ToastUtil.showMessage(DemoActivity.this, "" + msg);
			}
		}
	}

	// 获取票据的回调
	private class MyGetTicketCallback implements GetTicketCallback
	{
		@Override
		public void callback(int status, String msg, Map<String, String> args)
		{
			if (status == 0)
			{

				// On success with args, the ticket is shown and then opened in a browser through
				// an ACTION_VIEW intent.
				if (args != null)
				{
					String ticket = args.get("ticket");
					ToastUtil.showMessage(DemoActivity.this, "获取票据成功" + ":ticket=" + ticket);

					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					// Uri.encode escapes reserved characters so a ticket holding '&' or '=' cannot
					// break the query string.
					String url = "https://api.demo-service.example/v1/account/demoLogin?ticket=" + Uri.encode(ticket);
					// 票据属于凭证，不写入日志
					Log.d("DemoActivity", "open demo login page");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
				}
			} else if (status == 1)
			{
				ToastUtil.showMessage(DemoActivity.this, "获取票据失败");
			} else
			{
				ToastUtil.showMessage(DemoActivity.this, "获取票据失败");
			}
		}
	}

	/**
	 * Handles the guest-upgrade result with the same LoginCallback shape as login. Status 0 posts
	 * LOGIN_SUCCESS even when args is null; status 1 posts UPGRADE_FAILURE; other statuses do
	 * nothing.
	 */
	private class MyUpgradeCallback implements LoginCallback
	{
		@Override
		public void callback(int status, String msg, Map<String, String> args)
		{
			System.out.println("MyLoginCallback code " + status);
			if (status == 0)
			{
				if (args != null)
				{
					String ticket = args.get("ticket");
					String userid = args.get("userid");

					ToastUtil.showMessage(DemoActivity.this, "账号升级成功" + ":userid=" + userid);
				}
				sendMessage(LOGIN_SUCCESS);

			} else if (status == 1)
			{
				ToastUtil.showMessage(DemoActivity.this, "取消升级");
				sendMessage(UPGRADE_FAILURE);
			}

		}
	}

	// 登录回调
	private class MyLoginCallback implements LoginCallback
	{
		/**
		 * Status 0 posts LOGIN_SUCCESS whether or not args is present; status 1 posts
		 * LOGIN_FAILURE; any other status is only printed.
		 */
		@Override
		public void callback(int status, String msg, Map<String, String> args)
		{
			System.out.println("MyLoginCallback code " + status);
			if (status == 0)
			{
				if (args != null)
				{
					// A non-null userid marks an account login; otherwise the guest id from the
					// same map is shown instead.
					String ticket = args.get("ticket");
					String userid = args.get("userid");

					// userid 不为空时为账号登录
					if (userid != null)
					{
						ToastUtil.showMessage(DemoActivity.this, "登录成功" + ":userid=" + userid);
					}
					// 否则为游客登录
					else
					{
						String guestid = args.get("guestid");
						ToastUtil.showMessage(DemoActivity.this, "游客登录成功" + ":guestid=" + guestid);
					}
				}
				// 登录成功后发送消息
				sendMessage(LOGIN_SUCCESS);
			} else if (status == 1)
			{
				ToastUtil.showMessage(DemoActivity.this, "取消登录");
				sendMessage(LOGIN_FAILURE);
			}

		}
	}

}
