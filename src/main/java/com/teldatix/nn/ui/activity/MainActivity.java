/*
 * Hosts the main screen: a DrawerLayout with a navigation drawer fragment three quarters of the
 * screen wide, plus a main content fragment. Both fragments are looked up by tag before being
 * added, so a recreated activity reuses the instances the fragment manager restored. On a fresh
 * start, an AdAction passed in the launch intent is routed to a matching screen. Resume and pause
 * report to Umeng analytics and the XG push manager. The back key first closes an open drawer;
 * otherwise it needs a second press while backPressExitHelper is busy before it finishes.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.Logger;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.AdAction;
import com.teldatix.nn.model.vo.Note;
import com.teldatix.nn.push.PushHelper;
import com.teldatix.nn.ui.fragment.MainFragment;
import com.teldatix.nn.ui.fragment.NavigationDrawerFragment;
import com.tencent.android.tpush.XGPushManager;

public class MainActivity extends BaseActivity {

	/**
	 * Read only in onCreate, and only when there is no saved state; both this flag and a non-null
	 * KEY_ACTION extra are needed before anything is routed.
	 */
	public static final String KEY_HAS_ACTION = "has_action";
	public static final String KEY_ACTION = "action";
	private NavigationDrawerFragment navigationDrawerFragment;

	/**
	 * The first back press with the drawer closed calls beginBusy; a later press that finds isBusy
	 * true finishes the activity.
	 */
	private BusyFlag backPressExitHelper = new BusyFlag();
	private DrawerLayout drawerLayout;
	private View navigationDrawerView;
	private MainFragment mainFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main3);

		initViews();
		Logger.info("MainActivity-----onCreate");
		// If the tag is found, the restored fragment is reused; adding another one here would
		// stack a duplicate in the same container.
		navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentByTag("mNavigationDrawerFragment");
		if (navigationDrawerFragment == null) {
			navigationDrawerFragment = NavigationDrawerFragment.newInstance();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.navigation_drawer, navigationDrawerFragment, "mNavigationDrawerFragment").commit();
		}

		mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("mainFragment");
		if (mainFragment == null) {
			mainFragment = MainFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(R.id.container, mainFragment, "mainFragment").commit();
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationDrawerView = findViewById(R.id.navigation_drawer);
		DrawerLayout.LayoutParams params = (android.support.v4.widget.DrawerLayout.LayoutParams) navigationDrawerView
				.getLayoutParams();
		// For example, a displayWidth of 1080 gives a drawer width of (int) (1080 * 0.75) = 810.
		params.width = (int) (ScreenConfig.getInstance().displayWidth * 0.75);
		navigationDrawerView.setLayoutParams(params);

		// Set up the drawer.
		navigationDrawerFragment.setUp(navigationDrawerView, (DrawerLayout) findViewById(R.id.drawer_layout));
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int newState) {
				
			}
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {
				com.umeng.analytics.MobclickAgent.onEvent(MainActivity.this, "rsx2_navigationDrawer_open");
				
			}
			
			@Override
			public void onDrawerClosed(View drawerView) {
				com.umeng.analytics.MobclickAgent.onEvent(MainActivity.this, "rsx2_navigationDrawer_close");
				
			}
		});
		
		// The null check on savedInstanceState means the launch action is routed only once and not
		// again after a configuration change.
		if (savedInstanceState == null && getIntent() != null) {
			boolean hasAtction = getIntent().getBooleanExtra(KEY_HAS_ACTION, false);
			AdAction action = (AdAction) getIntent().getParcelableExtra(KEY_ACTION);
			if (hasAtction && action != null) {
				handleAction(action);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		 // The click info returned by XGPushManager.onActivityStarted is handed to PushHelper each
		 // time the screen resumes.
		 PushHelper.handleNotificationClick(this,
		 XGPushManager.onActivityStarted(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		 XGPushManager.onActivityStoped(this);

	}

	/**
	 * Routes by action code: "1" opens the URL with ACTION_VIEW; "2" opens ContentInfoActivity
	 * when getSet() is null and BannerInfoActivity otherwise; "3" opens ReadAlbumDetailActivity;
	 * "5" opens WebActivity; "6" opens MomentDetailActivity only when logged in and the note type
	 * is 1; "7" and "9" open RadioDetailActivity. Any other code, including "4", does nothing.
	 */
	private void handleAction(AdAction action) {
		if (action != null) {
			if (action.getAction().equals("1")) {
				Intent intent = new Intent();        
			    intent.setAction("android.intent.action.VIEW");    
			    Uri content_url = Uri.parse(action.getUrl());   
			    intent.setData(content_url);  
			    startActivity(intent);
			} else if (action.getAction().equals("2")) {
				if (action != null && action.getSet() == null) {
					Intent intent = new Intent(this, ContentInfoActivity.class);
					intent.putExtra("key_content_id", action.getUrl());
					intent.putExtra("key_content_type", ContentInfoActivity.TYPE_SINGLE);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, BannerInfoActivity.class);
					intent.putExtra("content_id", action.getUrl());
					intent.putExtra("action", action);
					startActivity(intent);
				}

			} else if (action.getAction().equals("3")) {
				Intent intent = new Intent(this, ReadAlbumDetailActivity.class);
				intent.putExtra("key_album_id", action.getUrl());
				startActivity(intent);
			} else if (action.getAction().equals("4")) {

			}else if (action.getAction().equals("5")) {
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("key_url", action.getUrl());
				startActivity(intent);
			}else if (action.getAction().equals("6")) {
				Note note = action.getNote();
				if (SessionState.getInstance().isLoggedIn()){
					if (note != null && note.getType() == 1) {
						Intent intent = new Intent(this, MomentDetailActivity.class);
						intent.putExtra("key_moment_id", action.getUrl());
						startActivity(intent);
					}else if (note != null && note.getType() == 0) {
					}
				}
			}else if (action.getAction().equals("7")) {
				Intent intent = new Intent(this, RadioDetailActivity.class);
				intent.putExtra("key_album_id", action.getUrl());
				startActivity(intent);
			}else if (action.getAction().equals("9")) {
				Intent intent = new Intent(this, RadioDetailActivity.class);
				intent.putExtra("key_album_id", action.getUrl());
				startActivity(intent);
			}

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updates getIntent() for later reads; onCreate does not run again here, so actions in
		// this intent are not routed.
		setIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so the default back handling never runs on this
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeDrawerOrExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void closeDrawerOrExit() {
		if (drawerLayout.isDrawerOpen(navigationDrawerView)) {
			drawerLayout.closeDrawer(navigationDrawerView);
		} else if (backPressExitHelper.isBusy()) {
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			backPressExitHelper.beginBusy();
		}
	}
}
