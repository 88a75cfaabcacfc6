/*
 * Hosts the app's tab bar and shows each tab's fragment in one content area. It also sets daily
 * alarms that turn push on and off, listens for dot-refresh broadcasts, starts the new-message
 * service, and routes a tapped push notification to a screen chosen by its type. onCreate fills
 * tabList and then calls initTabs, which adds the tab views and shows the first tab. Tab clicks go
 * through selectTab and showTabFragment. onResume parses the clicked notification's custom content
 * as JSON and branches on its "type" field. The back key must be pressed twice within one second
 * to finish.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.common.framework.ACBaseApplication;
import android.common.framework.util.ErrorLogger;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.quararex.ghome.sdk.GHome;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.TabItem;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseFragmentActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Author;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.ChatService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.CommentService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.MessageService;
import com.quararex.starapp.app.rsxapp.tabs.DiscoverTab;
import com.quararex.starapp.app.rsxapp.tabs.DotTab;
import com.quararex.starapp.app.rsxapp.tabs.HomeTab;
import com.quararex.starapp.app.rsxapp.tabs.MineTab;
import com.quararex.starapp.app.rsxapp.tabs.PublishTab;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.PushOffReceiver;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.PushOnReceiver;
import com.quararex.starapp.app.service.GetNewMessageService;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity {

	public static final String EXTRA_EXIT = "exit";
	private static final String TAG = "MainActivity";

	// 推送消息的 type 取值
	public static final int MESSAGE_TYPE_0 = 0;
	/**
	 * onResume has a branch for each of types 1 through 12. A push of type 0, or of any other
	 * value, matches no branch and opens nothing.
	 */
	public static final int MESSAGE_TYPE_1 = 1;
	public static final int MESSAGE_TYPE_2 = 2;
	public static final int MESSAGE_TYPE_3 = 3;
	public static final int MESSAGE_TYPE_4 = 4;
	public static final int MESSAGE_TYPE_5 = 5;
	public static final int MESSAGE_TYPE_6 = 6;
	public static final int MESSAGE_TYPE_7 = 7;
	public static final int MESSAGE_TYPE_8 = 8;
	public static final int MESSAGE_TYPE_9 = 9;
	public static final int MESSAGE_TYPE_10 = 10;
	public static final int MESSAGE_TYPE_11 = 11;
	public static final int MESSAGE_TYPE_12 = 12;

	/**
	 * 记录上次点击退出的时间
	 */
	private long lastBackPressTime;
	/**
	 * Tabs appear in the bar in the order they are added here. Index 0 is the tab that initTabs
	 * selects and shows first.
	 */
	private final ArrayList<TabItem> tabList = new ArrayList<TabItem>();
	/**
	 * Once a double press has triggered finish, this flag sends any further back press straight to
	 * the default handling.
	 */
	private boolean exitRequested = false;
	/**
	 * Kept in its own field so DotRefreshBroadcast can call refreshDot on the same instance that
	 * sits in tabList.
	 */
	private DotTab dotTab;
	private DotRefreshBroadcast dotRefreshReceiver;
	/**
	 * The two request codes (4097 and 4098) differ so the on and off PendingIntents stay separate.
	 * If they matched, the second getBroadcast with FLAG_UPDATE_CURRENT would reuse and overwrite
	 * the first.
	 */
	private int onPushRequestCode = 0x1000 + 1;
	private int offPushRequestCode = 0x1000 + 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		com.umeng.update.UmengUpdateAgent.update(this);
		
		// Created before the list is filled so that the same object is both the last tab and the
		// target of dot refreshes.
		dotTab=new DotTab(MainActivity.this);
		tabList.clear();
		tabList.add(new HomeTab(MainActivity.this));
		tabList.add(new DiscoverTab(MainActivity.this));
		tabList.add(new PublishTab(MainActivity.this));
		tabList.add(new MineTab(MainActivity.this));
		tabList.add(dotTab);
		
		// initTabs reads tabList, so every tab must be added first. An empty list would make
		// tabList.get(0) throw.
		initTabs();
		// Opens the album page only when the launching intent carries non-empty "url" and "r_id"
		// extras.
		handleOpenUrl(getIntent());

		// If reading the user throws, the schedule falls back to the same defaults as a signed-out
		// user: an empty id and an off-hour of 20.
		try {
			User user = getRsxService().getUser();
			if (user != null) {
				// If the user's push time is not an integer string, parseInt throws only after the
				// on-alarm is set. The catch below then reruns with defaults, and because the
				// request code is the same, that call replaces the on-alarm's USERID extra with an
				// empty string.
				scheduleDailyPush(user.getU_id(), user.getU_pushtime());
			} else {
				scheduleDailyPush("", "20");
			}
		} catch (Exception e) {
			scheduleDailyPush("", "20");
		}
		// Registered here and unregistered in onDestroy. The null check there covers an onCreate
		// that threw before reaching this point.
		dotRefreshReceiver = new DotRefreshBroadcast();
		IntentFilter dotFilter = new IntentFilter();
		dotFilter.addAction(DotRefreshBroadcast.ACTION_DOT_REFRESH);
		this.registerReceiver(this.dotRefreshReceiver, dotFilter);

		// Runs on every creation of this activity. Starting a service that is already running just
		// delivers another start command to it.
		Intent newMessageIntent = new Intent();
		newMessageIntent.setClass(this, GetNewMessageService.class);
		this.startService(newMessageIntent);

	}

	/** 每天 8 点开启推送，在用户设定的整点关闭推送 */
	private void scheduleDailyPush(String userid, String pushtime) {
		// Only the hour and minute are set, so the date stays today and the seconds and
		// milliseconds stay those of the current time. If 8:00 has already passed today, the
		// trigger time is in the past and AlarmManager fires at once, then repeats every 24 hours.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 8);
		calendar.set(Calendar.MINUTE, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intentOnPush = new Intent(MainActivity.this,
				PushOnReceiver.class);
		intentOnPush.putExtra("USERID", userid);
		PendingIntent onPushIntent = PendingIntent.getBroadcast(this,
				onPushRequestCode, intentOnPush,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), 1000 * 60 * 60 * 24, onPushIntent);
		// The same calendar is reused with only the hour changed: "20" gives 20:00 today. Calendar
		// is lenient by default, so an hour of 25 rolls over to 01:00 tomorrow.
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(pushtime));
		calendar.set(Calendar.MINUTE, 0);
		Intent intentOffPush = new Intent(MainActivity.this,
				PushOffReceiver.class);
		PendingIntent offPushIntent = PendingIntent.getBroadcast(this,
				offPushRequestCode, intentOffPush,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), 1000 * 60 * 60 * 24, offPushIntent);
	}

	/**
	 * Leaving out the super call keeps the fragment manager's state out of the bundle. On
	 * recreation, no old tab fragments are restored, and showTabFragment adds them again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/** 初始化UI */
	private void initTabs() {

		// Must be assigned before addTabViews, which adds every tab view to this container.
		tabContainer = (LinearLayout) findViewById(R.id.layout_app_container);

		addTabViews();
		// /默认选中第一个tab
		selectTab(tabList.get(0));
		// /显示第一个tab的UI
		showTabFragment(tabList.get(0));
	}

	/** 动态添加tab界面 */
	private void addTabViews() {
		// A tab with no view is logged and skipped in the bar but stays in tabList, so selectTab
		// and showTabFragment still go through it.
		for (TabItem tab : tabList) {
			View tabView = tab.getTabView();
			if (tabView == null) {
				ErrorLogger.logError(TAG, "BaseApp配置错误");
				continue;
			}
			tabView.setOnClickListener(new TabOnClickListener(tab));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every tab view gets weight 1, so the tabs share the container's space evenly.
			lp.weight = 1;
			tabContainer.addView(tabView, lp);
		}
	}

	private LinearLayout tabContainer;

	/** 选中tab */
	private void selectTab(TabItem tabToSelect) {
		for (TabItem tab : tabList) {
			// The comparison is by reference, so exactly the passed tab is marked selected. A tab
			// that is not in the list leaves every tab unselected.
			tab.setSelected(tab == tabToSelect);
		}
	}

	/**
	 * 显示相应的fg界面，防止重建fg
	 */
	private void showTabFragment(TabItem tabToShow) {
		try {
			FragmentManager fgm = getSupportFragmentManager();
			FragmentTransaction transaction = fgm.beginTransaction();
			// The chosen tab's own fragment is hidden here too if it was already added. The show
			// call later in the same transaction makes it visible again.
			for (TabItem tab : tabList) {
				Fragment fg = getSupportFragmentManager().findFragmentByTag(
						tab.getFragmentTag());
				if (fg != null) {
					transaction.hide(tab.getFragment());
				}
			}
			Fragment fg = getSupportFragmentManager().findFragmentByTag(
					tabToShow.getFragmentTag());
			// The first visit adds the fragment under its tag; later visits only show it. Each
			// tab's fragment is created once and keeps its state while hidden.
			if (fg == null) {
				transaction.add(R.id.layout_content, tabToShow.getFragment(), tabToShow.getFragmentTag());
			} else {
				transaction.show(tabToShow.getFragment());
			}
			// commit runs the transaction asynchronously. It throws IllegalStateException if the
			// activity state is already saved, and the catch below logs that.
			transaction.commit();
		} catch (IllegalStateException e) {
			ErrorLogger.logException(e);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	private class TabOnClickListener implements View.OnClickListener {

		private final TabItem tab;

		public TabOnClickListener(TabItem tab) {
			this.tab = tab;
		}

		@Override
		public void onClick(View v) {
			selectTab(tab);
			showTabFragment(tab);
		}

	}

	@Override
	protected void onDestroy() {
		GHome.getInstance().destroy(this);
		if (dotRefreshReceiver != null) {
			this.unregisterReceiver(dotRefreshReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (exitRequested) {
			super.onBackPressed();
			return;
		}

		/* 判断两次点击的间隔，如果小于1s，退出程序 */
		if (System.currentTimeMillis() - lastBackPressTime < 1 * 1000) {
			// For example, presses at 10,000 ms and 10,800 ms are 800 ms apart, which is under
			// 1000, so the activity finishes. On the first press lastBackPressTime is 0, so the
			// gap equals the current time and a toast always appears instead.
			exitRequested = true;
			finish();
		} else {
			lastBackPressTime = System.currentTimeMillis();
			showShortToast("再按一次退出");
		}
	}

	/**
	 * A non-static inner class so it can reach dotTab. It is registered only at runtime, in
	 * onCreate.
	 */
	public class DotRefreshBroadcast extends BroadcastReceiver {
		public static final String ACTION_DOT_REFRESH = "com.quararex.starapp.app.rsxapp.action.dotfefresh";

		@Override
		public void onReceive(Context context, Intent intent) {
			dotTab.refreshDot();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);

		// When the push SDK returns no click result, nothing is routed.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {
			String content = click.getCustomContent();
			if (null == content) {
				return;
			}
			int ln = content.length();
			if (ln != 0 && content != null) {
				JSONObject json;
				try {
					json = new JSONObject(content);
					// A missing "type", or content that is not valid JSON, throws a JSONException.
					// The catch at the end prints it and opens nothing.
					int type = json.getInt("type");
					if (type == MESSAGE_TYPE_1 || type == MESSAGE_TYPE_2|| type == MESSAGE_TYPE_7 || type == MESSAGE_TYPE_8) {
						ACBaseApplication.getServiceManager()
								.getService(MessageService.class).openMessages(this);
						return;
					}else if(type == MESSAGE_TYPE_3||type == MESSAGE_TYPE_4){
						// For example, c_id 42 builds "comment.html?params=1&c_id=42&title="
						// followed by the app name, and openH5 is given false as its last
						// argument.
						int contentID = json.getInt("c_id");
						H5Service.H5Request request = new H5Service.H5Request.Builder(
								"comment.html?params=1&c_id="
										+ contentID + "&title="
										+ getString(R.string.app_name))
								.build();

						getServiceManager().getService(H5Service.class)
								.openH5(this, request, H5Service.H5Mode.comment, false);
						return;
					
					}else if(type == MESSAGE_TYPE_5||type == MESSAGE_TYPE_6){
						// Unlike types 3 and 4, this path adds s_from=1 instead of a title and
						// passes true to openH5.
						int contentID = json.getInt("c_id");
						H5Service.H5Request request = new H5Service.H5Request.Builder(
								"comment.html?params=1&c_id="
										+ contentID+"&s_from=1").build();
						
						getServiceManager().getService(H5Service.class)
								.openH5(this, request, H5Service.H5Mode.comment, true);
						return;
					}  else if (type == MESSAGE_TYPE_9) {
						int c_id = json.getInt("c_id");
						int c_type = json.getInt("c_type");
						// A c_type of 0 opens the comment screen with the Push source. Any other
						// value opens a chat for that id.
						if (c_type == 0) {
							ACBaseApplication
									.getServiceManager().getService(CommentService.class)
									.openComment(MainActivity.this,
											String.valueOf(c_id),
											CommentService.ContentSource.Push
													.getValue(),null);
						} else {
							ACBaseApplication.getServiceManager()
									.getService(ChatService.class).openChat(
									MainActivity.this, String.valueOf(c_id),
									null);
						}
						return;
					} else if (type == MESSAGE_TYPE_10) {
						Author author = new Author();
						try {
							// The icon URL is decoded as UTF-8. Every JVM must support that
							// charset, so the empty catch only satisfies the checked exception. A
							// missing u_icon, u_id or u_name throws a JSONException that the outer
							// catch handles.
							author.setU_icon(URLDecoder.decode(
									json.getString("u_icon"), "utf-8"));
						} catch (UnsupportedEncodingException e) {
						}
						author.setU_id(json.getString("u_id"));
						author.setU_name(json.getString("u_name"));
						ACBaseApplication.getServiceManager()
								.getService(AccountService.class).openAuthor(MainActivity.this,
								author);
					} else if (type == MESSAGE_TYPE_11) {
						int c_id = json.getInt("c_id");
						ACBaseApplication.getServiceManager().getService(
								ChatService.class).openChat(MainActivity.this,
								String.valueOf(c_id), null);
					} else if (type == MESSAGE_TYPE_12) {// 通知页面
						ACBaseApplication.getServiceManager()
								.getService(MessageService.class).openMessages(MainActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	private void handleOpenUrl(Intent intent) {
		String urlString = intent.getStringExtra("url");
		String r_id = intent.getStringExtra("r_id");
		// Both extras must be non-null and non-empty. The request is serialized with fastjson into
		// "webviewconfig", which OpenAlbumPageActivity parses back to read its "url" key.
		if (urlString != null && r_id != null && !"".equals(urlString)
				&& !"".equals(r_id)) {
			H5Service.H5Request request = new H5Service.H5Request.Builder(urlString)
					.setTitlebarActionBack(2130837664).build();
			Intent albumIntent = new Intent(MainActivity.this,
					OpenAlbumPageActivity.class);
			albumIntent.putExtra("webviewconfig", JSON.toJSONString(request));
			albumIntent.putExtra("r_id", r_id);
			startActivity(albumIntent);

		}
	}

}
