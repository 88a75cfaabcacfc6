/*
 * Base for the app's screens. onCreate creates the loading dialog, attachBaseContext wraps the
 * context with Calligraphy, and initViews binds the shared title bar views and creates the night
 * mode helper. Subclasses call initViews after setting their layout, because the title bar lookup,
 * the back handler and nightModeHelper are all set there. onRestart switches day or night mode
 * when the stored preference no longer matches the current UI mode. The class also offers a
 * drop-down more menu anchored to the toolbar, a hook that takes over key-up events, and alias
 * methods for the loading dialog.
 */
package com.teldatix.nn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.Logger;
import com.base.android.common.widget.DropDownMenuView;
import com.base.android.common.widget.dialog.WaveWaitingDialog;
import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.helper.NightModeHelper;

/**
 * 所有Activity的基类：标题栏、加载框、夜间模式和更多菜单
 */
public abstract class BaseActivity extends AppCompatActivity {
	protected RsxApplication app;
	protected ImageButton titleBarBackBtn;
	protected ImageButton titleBarMoreBtn;
	protected TextView titleBarTitleText;
	protected TextView titleBarRightText;
	protected WaveWaitingDialog loadingDialog;
	private NightModeHelper nightModeHelper;
	protected Toolbar toolbar;
	private boolean dirty;
	protected View titleBarLine;
	/** Other names of the same title bar views, set in initViews together with those above. */
	protected TextView titleText, titleRightText, rightText;
	protected ImageButton backButton, titleBarBackButton;
	/**
	 * When set, it receives every key-up event in place of the default handling.
	 */
	private KeyInterceptor keyInterceptor;

	public void setKeyInterceptor(KeyInterceptor interceptor) {
		this.keyInterceptor = interceptor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d("BaseActivity----onCreate");
		app = (RsxApplication) getApplication();
		// Created here so showLoading works even before initViews runs.
		loadingDialog = new WaveWaitingDialog(this);
	}

	public void toggleImmersiveMode() {
		int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
		int newUiOptions = uiOptions;
		// Immersive mode counts as on when the sticky flag is already among the current visibility
		// bits.
		boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
		if (isImmersiveModeEnabled) {
			Logger.i("Turning immersive mode mode off.");
		} else {
			Logger.i("Turning immersive mode mode on.");
		}

		// Toggles the hidden navigation bar together with sticky immersive mode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// XOR flips each flag, so calling this twice returns to the starting state.
			newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
	}

	/**
	 * Needs initViews to have run first, because nightModeHelper is created there.
	 */
	public void setNightMode(boolean night) {
		if (night) {
			nightModeHelper.useNightMode();
		} else {
			nightModeHelper.useDayMode();
		}
	}

	public void applyTheme() {
		nightModeHelper.changeUiNightMode();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
	}

	protected void initViews() {
		Logger.d("BaseActivity----");
		nightModeHelper = new NightModeHelper(this, R.style.AppTheme);
		// Screens without a title_bar view leave every title bar field null, and the back button
		// handler below is then skipped.
		if (findViewById(R.id.title_bar) != null) {
			Logger.d("BaseActivity----titleBar not null");
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			titleBarBackBtn = (ImageButton) findViewById(R.id.title_bar_back_btn);
			titleBarTitleText = (TextView) findViewById(R.id.title_bar_title_tv);
			titleBarRightText = (TextView) findViewById(R.id.title_bar_right_tv);
			titleBarMoreBtn = (ImageButton) findViewById(R.id.title_bar_more_btn);
			titleBarLine = findViewById(R.id.title_bar_line);
			titleText = titleBarTitleText;
			titleRightText = rightText = titleBarRightText;
			backButton = titleBarBackButton = titleBarBackBtn;
		}
		if (titleBarBackBtn != null) {
			titleBarBackBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Skipped when initViews was never called. A switch happens only when the saved preference
		// and the current UI mode disagree.
		if (nightModeHelper != null) {
			Logger.v("onRestart---------");
			if (AppPreferences.isNightModel(this)) {
				if (nightModeHelper.getUiNightMode() == Configuration.UI_MODE_NIGHT_NO) {
					setNightMode(true);
					Logger.v("onRestart--------- setNightMode(false)");
				}
			} else {
				if (nightModeHelper.getUiNightMode() == Configuration.UI_MODE_NIGHT_YES) {
					setNightMode(false);
					Logger.v("onRestart--------- setNightMode(true)");
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.v("onResume---------");
	}

	public void showLoading() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	public void showLoadingWithMessage(String content) {
		if (loadingDialog != null) {
			loadingDialog.setMessage(content);
			loadingDialog.show();
		}
	}

	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/** Other names of showLoading and hideLoading that screens and views call. */
	public void showProgress() { showLoading(); }
	public void hideProgress() { hideLoading(); }
	public void showWaitDialog() { showLoading(); }
	public void dismissWaitDialog() { hideLoading(); }
	public void showProgressDialog() { showLoading(); }
	public void dismissProgressDialog() { hideLoading(); }
	public void dismissLoading() { hideLoading(); }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private PopupWindow morePopup;
	private DropDownMenuView dropDownMenu;
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		// With an interceptor set, every key-up is reported as handled, and the superclass's
		// key-up handling does not run.
		if (keyInterceptor != null) {
			keyInterceptor.onKeyEvent(keyCode, event);
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}
	
	/**
	 * Needs the more button and toolbar from initViews. The menu and popup are built on the first
	 * tap and reused afterwards, so the items from that first tap stay in place.
	 */
	public void setupMoreMenu(final String[] menuItems,
			final ItemSelectListener listener) {
		titleBarMoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dropDownMenu == null) {
					dropDownMenu = new DropDownMenuView(BaseActivity.this, menuItems);
					dropDownMenu
							.setBackgroundColor(getResources().getColor(
									R.color.top_more_popview_bg));
					dropDownMenu
							.setOnItemSelected(new DropDownMenuView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(View parent,
										View view, int position) {
									// The popup closes before the listener runs.
									morePopup.dismiss();
									if (listener != null) {
										listener.onItemSelected(position);
									}
								}
							});
				}
				// The popup is a third of the screen wide and shifted two thirds across from the
				// toolbar's left edge. Example: a 1080 px screen gives a width of 360 and an
				// offset of 720.
				int width = ScreenConfig.getInstance().displayWidth / 3;
				if (morePopup == null) {
					morePopup = new PopupWindow(dropDownMenu, width,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					morePopup.setFocusable(true);
					morePopup.setOutsideTouchable(true);
					morePopup.update();
					// A non-null background lets touches outside the popup dismiss it.
					morePopup.setBackgroundDrawable(new ColorDrawable(0));
				} else {
					morePopup.setContentView(dropDownMenu);
				}
				morePopup.showAsDropDown(toolbar, width * 2, 0);
			}
		});
	}

	/** 监听物理按键 */
	public interface KeyInterceptor {
		public void onKeyEvent(int keyCode, KeyEvent event);
	}

	public interface ItemSelectListener {
		public void onItemSelected(int position);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Marks a busy period that clears itself after 2000 ms. The flag is written by the clearing
	 * task on a background thread and read through isBusy.
	 */
	class BusyFlag {
		private boolean busy = false;

		private Runnable clearBusyTask = new Runnable() {
			@Override
			public void run() {
				busy = false;
			}
		};

		public void beginBusy() {
			busy = true;
			// Each call starts its own thread, which quits after the same 2000 ms delay as the
			// clear.
			final HandlerThread handlerThread = new HandlerThread("doTask");
			handlerThread.start();
			Handler backgroundHandler = new Handler(handlerThread.getLooper());
			backgroundHandler.postDelayed(clearBusyTask, 2000);
			backgroundHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handlerThread.quit();
				}
			}, 2000);
		}

		public boolean isBusy() {
			return busy;
		}

		public void setBusy(boolean busy) {
			this.busy = busy;
		}
	}
}
