/*
 * Shows one piece of reading content at a time in a swipeable pager and lets the reader like,
 * share, report, pay for or listen to it. onCreate restores the reader settings (script, theme,
 * brightness, text size) from saved config or from system defaults. initWidgets then wires the
 * title bar, menu, panels and fling view, and starts loading the intent's content id. loadContent
 * reads the content cache or fetches from the server off the UI thread, then hands the response to
 * showContent on the UI thread. showContent binds it to a pager and allows swiping only toward
 * neighbours that have ids. contentId and contentResponse are shared state replaced by each load,
 * and onPause writes the settings back.
 */
package com.quararex.starapp.app.rsxapp.readsys.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.readsys.ReadThemeManager;
import com.quararex.starapp.app.rsxapp.readsys.cache.ContentCache;
import com.quararex.starapp.app.rsxapp.readsys.model.ReadThemeMode;
import com.quararex.starapp.app.rsxapp.readsys.service.MusicController;
import com.quararex.starapp.app.rsxapp.readsys.widget.ACFlingView;
import com.quararex.starapp.app.rsxapp.readsys.widget.ACFlingViewOption;
import com.quararex.starapp.app.rsxapp.readsys.widget.LoadingPopup;
import com.quararex.starapp.app.rsxapp.readsys.widget.ReadBookFlipper;
import com.quararex.starapp.app.rsxapp.readsys.widget.ReadBookMenu;
import com.quararex.starapp.app.rsxapp.readsys.widget.ReadBookPager;
import com.quararex.starapp.app.rsxapp.readsys.widget.ReadBookPanel;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.util.AppConfig;
import com.quararex.starapp.app.rsxapp.rsxcommon.helper.ShareHelper;
import com.quararex.starapp.app.rsxapp.rsxcommon.db.ContentDao;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.ReadBookSetting;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SecondContentInfoRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SecondcontentReportRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondContentInfoResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondcontentReportResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.SaveDataService;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar2;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.ZoomConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

import android.common.framework.core.AppContext;
import android.common.framework.exception.ServiceException;
import android.common.framework.util.ErrorLogger;
import android.common.framework.util.StringUtils;

import java.net.URLDecoder;

@EActivity
public class ReadBookAcitvity extends BaseActivity implements OnClickListener, OnCheckedChangeListener {
	private static final String TAG = "ReadBookAcitvity";

	/**
	 * Intent extra read in onCreate. The value 1 makes showContent open sharing once a load has
	 * filled the share dialog; the default 0 adds nothing.
	 */
	public static final String EXTRA_CMD = "cmd";
	TitleBar2 titleBar;
	ACFlingView flingView;

	ImageView playButton;

	private boolean simplified;// 简繁体
	private ReadThemeMode readTheme;// 夜间模式
	/**
	 * A value of 0 means no brightness is set, and initWidgets then leaves the window's default
	 * alone. Values read from the system are scaled to 0..1.
	 */
	float brightness = 0;// 屏幕亮度
	private float textSize;// 文字大小
	private ReadBookFlipper flipper;
	ReadBookPanel panel;
	ReadBookPanel.ShareDialog sharePopup;

	private ReadBookMenu menu;

	private LoadingPopup loadingPopup;
	String contentId;
	/**
	 * Set by showContent and cleared by onNewIntent. onGetNext and onGetPrevious take their
	 * neighbour ids from it, so each swipe loads relative to the last content shown.
	 */
	SecondContentInfoResponse contentResponse;
	private int cmd;

	private ContentDao contentDao;

	// 分享弹窗打开时为false，此时不响应返回键
	boolean backEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The setting is null when nothing was saved yet; the else branch then builds defaults.
		ReadBookSetting setting = AppConfig.getReadBookSetting(this);
		
		cmd = getIntent().getIntExtra(EXTRA_CMD, 0);
		
		if (setting != null) {
			// Stored as an int flag, where 1 means simplified script.
			this.simplified = setting.getIsJianTi() == 1 ? true : false;
			this.readTheme = ReadThemeManager.getInstance(this).getTheme(setting.getReadTheme());
			this.brightness = setting.getBrightness();
			this.textSize = setting.getTextSize();
		} else {
			this.simplified = true;
			this.readTheme = ReadThemeManager.getInstance(this).getTheme("theme_day");
			try {
				// The system brightness is read only in manual mode. In automatic mode brightness
				// stays 0, so the window follows the system. For example, a system value of 128
				// gives 128/255f ≈ 0.50.
				if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
					try {
						this.brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
					} catch (Exception e) {
						this.brightness = 0.5F;
					}
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
			this.textSize = getResources().getDimension(R.dimen.widget_TextSizePW_default_size);
		}

		// The layout must be set before initData looks up titleBar and flingView.
		setContentView(R.layout.activity_readbook);
		
		contentId = getIntent().getStringExtra("cid");
		contentDao = new ContentDao(this);
		
		// The cache is initialised here because loadContent reads it first.
		ContentCache.init(this);
		// initData must come first, because initWidgets uses the views it finds.
		initData();
		initWidgets();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		ErrorLogger.info(TAG, "onNewIntent");
		if(intent == null){
			return;
		}
		// Dropping the old response before loading keeps handlers that guard on null from acting
		// on the previous content. The new id is then loaded into the page already on screen.
		contentResponse = null;
		contentId = intent.getStringExtra("cid");
		ReadBookPager pager = (ReadBookPager) flingView.getCurrentView();
		if (pager != null) {
			pager.hideContent();
			loadContent(contentId, pager);
			return;
		}
	}

	@Override
	protected void initData() {
		titleBar = (TitleBar2) findViewById(R.id.tb_readbook);
		flingView = (ACFlingView) findViewById(R.id.readsys_rb_flingview);
	}

	protected void initWidgets() {

		// The share dialog is 80% by 60% of the screen width; with a width of 1080 that is 864 by
		// 648. Its callback turns the back key off while it is open.
		sharePopup = new ReadBookPanel.ShareDialog(this, (int) (screenWidth * 0.8), (int) (screenWidth * 0.6), new ReadBookPanel.ShareCallback() {

			@Override
			public void onToggle(ReadBookPanel.ShareDialog dialog, boolean closed) {
				backEnabled = closed;
			}

		});

		if (brightness != 0) {
            setBrightness(brightness);
		}

		titleBar.setMenuClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenu();
			}

		});

		// Tapping the count text on the title bar moves the fling view forward with next().
		titleBar.setActionTextClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flingView.next();
			}

		});

		titleBar.setActionClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    // Liking is ignored until some content has loaded.
			    if (contentResponse == null || contentResponse.getContent() == null) {
                    return;
                }
				toggleLike(true, true);
			}

		});

		titleBar.setAction2ClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		// The zoom configs for the flipper and the loading popup are sized as fractions of the
		// screen. For example, the flipper gets a quarter of both the width and the height.
		flipper = new ReadBookFlipper(new ZoomConfig.Builder(this, screenWidth / 4, screenHeight / 4));
		panel = new ReadBookPanel(sharePopup, this);

		// The menu is 70% by 50% of the screen width and attaches to the window's content root.
		ReadBookMenu.MenuBuilder menuBuilder = new ReadBookMenu.MenuBuilder(this, (int) (screenWidth * 0.7), (int) (screenWidth * 0.5));
		menuBuilder.parent = (ViewGroup) findViewById(android.R.id.content);
		menu = new ReadBookMenu(menuBuilder);

		loadingPopup = new LoadingPopup(new ZoomConfig.Builder(this, screenWidth / 4, screenHeight * 4 / 10));

		// The fling view recycles pagers: createView builds a new one only when none is passed in,
		// and gives it the current theme and text size.
		flingView.setup(R.layout.readsys_layout_bookpager, new ACFlingViewOption() {

			@Override
			public View createView(View convertView) {
				ReadBookPager pager = (ReadBookPager) convertView;
				if (convertView == null) {
					pager = new ReadBookPager(ReadBookAcitvity.this, flipper, panel, loadingPopup);
					pager.setTheme(getReadTheme());
					pager.setContentTextSize(getTextSize());
					pager.setFocusable(false);
				}
				return pager;
			}

			@Override
			public void onGetNext(View nextView) {
				ReadBookPager pager = (ReadBookPager) nextView;
				// Forward swipes stay off while the next page loads; showContent turns them back
				// on only if the new content has a next id.
				flingView.setAllowNext(false);
				final String nextId = contentResponse.getNext_id();
				loadContent(nextId, pager);
			}

			@Override
			public void onGetPrevious(View previousView) {
				ReadBookPager pager = (ReadBookPager) previousView;
				flingView.setAllowPrev(false);
				final String preId = contentResponse.getPrev_id();
				loadContent(preId, pager);
			}
			
			@Override
			public void onPageSelected(View view) {
			    // A reading record starts for the selected page only while the share dialog is
			    // closed.
			    if (!sharePopup.isShowing()) {
			        ReadRecorderUtil.start((ReadBookPager) view, contentId, getRsxService());
                }
			}

		});
		// Both swipe directions stay off until the first load reports its neighbours.
		flingView.setAllowPrev(false);
		flingView.setAllowNext(false);
		loadContent(contentId, (ReadBookPager) flingView.getCurrentView());
	}

	@Override
	protected void onPause() {
		try {
			// The settings are saved on every pause. A brightness of 0 is saved as is, and
			// onCreate then skips applying it.
			ReadBookSetting setting = new ReadBookSetting();
			setting.setTextSize(textSize);
			setting.setReadTheme(ReadThemeManager.getInstance(this).getCurrentThemeName());
			setting.setIsJianTi(simplified ? 1 : 0);
			setting.setBrightness(brightness);
			AppConfig.saveReadBookSetting(this, setting);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		super.onPause();
		// This page-end call pairs with onPageStart in onResume, so the analytics can time the
		// reader screen.
		MobclickAgent.onPageEnd("阅读器");// 统计阅读器页面的时长
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// Once content is shown, the like state is synced again on each resume, because the local
		// record may have changed meanwhile. The title icon is then refreshed on the UI thread.
		if (contentResponse != null) {
			BackgroundExecutor.execute(new Runnable() {

				@Override
				public void run() {
					syncLikeState();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// This is checked again, because onNewIntent may have cleared the
							// response while the background work ran.
							if (contentResponse != null && contentResponse.getContent() != null) {
								titleBar.setActionIcon(contentResponse.getContent().getIslove() == 1 ? R.drawable.read_action_btn_back_on : R.drawable.read_action_btn_back_off);
							}
						}

					});
				}

			});
		}
		super.onResume();
		MobclickAgent.onPageStart("阅读器");
		MobclickAgent.onResume(this);
	}

	/**
	 * 
	 * 关注作者
	 */
	public void followAuthor() {
		// A false result or any exception shows the same generic error toast.
		try {
			AccountService accountService = getServiceManager().getService(AccountService.class);
			boolean result = accountService.follow(this, contentResponse.getContent().getAuthor());
			if (!result) {
				showShortToast(getString(R.string.system_error));
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			showShortToast(getString(R.string.system_error));
		}
	}

	/**
	 * This runs on a background thread through the subclass. contentId is set first, so
	 * syncLikeState and reportContent work on the id being loaded.
	 */
	@Background
	protected void loadContent(String contentId, ReadBookPager pager) {
		this.contentId = contentId;
		showLoading();
		SecondContentInfoResponse response = null;
		try {
            // A cached entry is used only if it succeeded and has content; otherwise the server is
            // asked.
            response = ContentCache.get(this, contentId);
            if (response == null || !response.isSuccess() || response.getContent() == null) {
                SecondContentInfoRequest request = new SecondContentInfoRequest();
                request.setC_id(contentId);
                // The source type comes from the "from" extra as a decimal string, and rid
                // defaults to 0.
                request.setF_type(Integer.parseInt(getIntent().getStringExtra("from")));
                request.setR_id(getIntent().getIntExtra("rid", 0));
                response = getRsxCommonModule().getSecondContentInfo(AppContext.getInstance().getRequestContext(), getRsxService().getUserId(), request.getPath(), request);
                
                if(response != null && response.isSuccess() && response.getContent() != null){
                    //utf8的解码工作
                    try {
                        String info = response.getContent().getC_info();
                        // c_info is URL-decoded once before caching, so a cache hit already holds
                        // decoded text. If decoding throws, the response is still shown but is not
                        // cached.
                        info = URLDecoder.decode(info, "utf-8");
                        response.getContent().setC_info(info);
                        
                        ContentCache.put(ReadBookAcitvity.this, response, response.getContent().getC_id());
                    } catch (Exception e) {
                        
                    }
                    
                }
            }else {
                try {
                    // A cache hit still waits 200 ms before showContent is called.
                    Thread.sleep(200);
                } catch (InterruptedException e) {}
            }
		} catch (ServiceException e) {
			ErrorLogger.log(e);
			resetView();
			showLongToast(getString(R.string.system_error));
			return;
		}
		showContent(pager, response);
	}

	@UiThread
	void showContent(ReadBookPager pager, SecondContentInfoResponse... responses) {
		// Only the first of the varargs is used.
		contentResponse = responses[0];
		// Like state is synced before binding, so the icon and count below show the local state
		// for guests.
		syncLikeState();

		if (contentResponse != null && contentResponse.isSuccess() && contentResponse.getContent() != null) {
			String from = getIntent().getStringExtra("from");
			panel.getShareDialog().from = from;
			panel.getShareDialog().response = contentResponse;
			panel.refresh();
			menu.getHolder().response = contentResponse;
			final Contentall content = contentResponse.getContent();
			pager.bindContent(content, from);

			// Swiping is allowed only toward a neighbour that has an id.
			flingView.setAllowPrev(StringUtils.hasValue(contentResponse.getPrev_id()));
			flingView.setAllowNext(StringUtils.hasValue(contentResponse.getNext_id()));

			((ReadBookPager) flingView.getPrevView()).bindContent(null, from);
			((ReadBookPager) flingView.getNextView()).bindContent(null, from);

			// The previous play button is removed first, so at most one is in the title bar.
			if (playButton != null) {
				titleBar.removeCustomView(playButton);
			}

			if (!StringUtils.isEmpty(content.getMp3path())) {
				playButton = (ImageView) LayoutInflater.from(ReadBookAcitvity.this).inflate(R.layout.readsys_widget_iv_play, null);
				// The tag holds the next action. While it is "play", a tap starts the music
				// service with the title and mp3 path and switches the tag to "pause"; the next
				// tap stops playback.
				playButton.setTag("play");
				playButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String tag = (String) v.getTag();
						if ("pause".equals(tag)) {
							v.setTag("play");
							startService(new Intent(ReadBookAcitvity.this, MusicController.class).putExtra(MusicController.EXTRA_ACTION, MusicController.MusicAction.STOP));
							playButton.setImageResource(R.drawable.readsys_widget_play);
						} else if ("play".equals(tag)) {
							v.setTag("pause");
							startService(new Intent(ReadBookAcitvity.this, MusicController.class).putExtra(MusicController.EXTRA_ACTION, MusicController.MusicAction.PLAY)
									.putExtra(MusicController.EXTRA_TITLE, content.getC_title()).putExtra(MusicController.EXTRA_URL, content.getMp3path()));
							playButton.setImageResource(R.drawable.readsys_widget_pause);
						}
					}
				});
				titleBar.addCustomView(playButton);
			}
			titleBar.setLeftTitle(content.getC_title());
			titleBar.setActionIcon((content.getIslove() == 1 ? R.drawable.read_action_btn_back_on : R.drawable.read_action_btn_back_off));
			titleBar.setMenuVisibility(View.VISIBLE);
			// The comment count is shown as "+" when 0 or less, as "999+" above 999, and as the
			// number otherwise. For example, 42 shows "42" and 1500 shows "999+".
			int commentSize = contentResponse.getContent().getC_size();

			if (commentSize <= 0) {
				titleBar.setActionText("+");
			} else if (commentSize > 999) {
				titleBar.setActionText("999+");
			} else {
				titleBar.setActionText(String.valueOf(commentSize));
			}
		} else {
			showLongToast(getString(R.string.system_error));
			resetView();
		}

		// The reading record is added on a separate thread, even when the load failed.
		new Thread(new Runnable() {

			@Override
			public void run() {
				ReadRecorderUtil.addBook(contentResponse);
			}
		}).start();

		// Shared only once a load has put content in the share dialog.
		if(cmd == 1 && sharePopup.response != null){
			shareContent();
		}
	}

	@UiThread
	void resetView() {
		// Turns swiping off, hides the like icon and menu, and ends any progress shown.
		flingView.setAllowPrev(false);
		flingView.setAllowNext(false);
		titleBar.setActionIcon(0);
		titleBar.setMenuVisibility(View.GONE);
		hideProgress();
	}

	public void toggleLike(boolean fromUser, boolean reportUmeng) {
		// Flips islove between 0 and 1 and moves the like count, kept as a decimal string, by one.
		// For example, "12" becomes "13" on like. On unlike the count is clamped at 0, so "0"
		// stays "0". fromUser picks the toast and reportUmeng the analytics event. The result is
		// then handed to SaveDataService as a collect command.
		contentResponse.getContent().setIslove(contentResponse.getContent().getIslove() == 0 ? 1 : 0);
		if (contentResponse.getContent().getIslove() == 1) {
			contentResponse.getContent().setC_collot(String.valueOf(Integer.parseInt(contentResponse.getContent().getC_collot()) + 1));
			if (fromUser) {
				showShortToast("喜欢成功！");
			}
			if (reportUmeng) {
				MobclickAgent.onEvent(this, "likeup");
			}
		} else {
			int likeCount = Integer.parseInt(contentResponse.getContent().getC_collot()) - 1;
			if (likeCount < 0) {
				likeCount = 0;
			}
			contentResponse.getContent().setC_collot(String.valueOf(likeCount));
			if (fromUser) {
				showShortToast("已取消喜欢");
			}
			if (reportUmeng) {
				MobclickAgent.onEvent(this, "likeoff");
			}
		}

		titleBar.setActionIcon((contentResponse.getContent().getIslove() == 1 ? R.drawable.read_action_btn_back_on : R.drawable.read_action_btn_back_off));
		// 同步数据
		TBContent data = contentResponse.convertToSimpleLocalData();
		Intent intent = new Intent(this, SaveDataService.class);
		intent.putExtra("cmd", SaveDataService.CMD_COLLECT);
		intent.putExtra("data", data);
		startService(intent);
	}

	private void syncLikeState() {
		// Only guests (no user) are synced, from the local record for this user id and contentId.
		// A missing record counts as not liked. When the local state differs, the count moves by
		// one, is clamped at 0, and the local state is copied in. For example, islove 0 with count
		// "5" and a local like becomes islove 1 with count "6". Parse errors are logged.
		User user = getRsxService().getUser();
		try {
			if (user == null) {
				TBContent tbContent = contentDao.findContent(getRsxService().getUserId(), contentId);
				if (tbContent == null) {
					tbContent = new TBContent();
					tbContent.setIsLoved(0);
				}
				if (tbContent != null && contentResponse != null && contentResponse.getContent() != null && contentResponse.getContent().getIslove() != tbContent.getIsLoved()) {
					if (tbContent.getIsLoved() == 1) {
						contentResponse.getContent().setC_collot(String.valueOf(Integer.valueOf(contentResponse.getContent().getC_collot()) + 1));
					} else {
						contentResponse.getContent().setC_collot(String.valueOf(Integer.valueOf(contentResponse.getContent().getC_collot()) - 1));
					}
					if (Integer.valueOf(contentResponse.getContent().getC_collot()) < 0) {
						contentResponse.getContent().setC_collot("0");
					}
					contentResponse.getContent().setIslove(tbContent.getIsLoved());
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void onClick(View v) {

	}

	public void setBrightness(float brightness) {
		ErrorLogger.info("", "brightness:" + brightness);
		this.brightness = brightness;
		// Only this window's brightness changes. The value is kept so onPause can save it.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = brightness;
		getWindow().setAttributes(params);
	}

	public float getBrightness() {
		return brightness;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		// Only the pager now on screen is resized here.
		this.textSize = textSize;
		((ReadBookPager) flingView.getCurrentView()).setContentTextSize(this.textSize);
	}

	private void toggleTheme() {
		ReadThemeMode next = null;
		// Any current theme other than day switches to day; day switches to night. If the theme is
		// not found, nothing changes.
		if (StringUtils.isEqual("theme_day", ReadThemeManager.getInstance(ReadBookAcitvity.this).getCurrentThemeName())) {
			next = ReadThemeManager.getInstance(ReadBookAcitvity.this).getTheme("theme_night");
		} else {
			next = ReadThemeManager.getInstance(ReadBookAcitvity.this).getTheme("theme_day");
		}
		if (next == null) {
			ErrorLogger.error("", "ReadThemeMode is null");
			return;
		}
		readTheme = next;
		// Every pager the fling view holds gets the new theme, not just the visible one.
		for (int i = 0; i < flingView.getViews().size(); i++) {
			((ReadBookPager) flingView.getViews().get(i)).setTheme(readTheme);
		}
	}

	@Background
	void toggleSimplified() {
		// Runs in the background. The current flag is passed to the pager before it is flipped.
		showProgress("正在切换");
		ReadBookPager pager = (ReadBookPager) flingView.getCurrentView();
		pager.convertContentText(simplified);
		simplified = !simplified;
		hideProgress();
	}

	public boolean isSimplified() {
		return simplified;
	}

	public ReadThemeMode getReadTheme() {
		return readTheme;
	}

	public void showMenu() {
		menu.show(findViewById(R.id.layout_root));
	}

	/** The pay row of a page: pay 1, 5 or 10 yuan for the piece now shown through RdoPayActivity. */
	public void onPayClick() {
		// The codes are index-aligned with the labels, so the chosen row picks the matching amount
		// for the payment screen.
		final String[] codes = { "1", "5", "10" };
		new AlertDialog.Builder(this).setItems(new String[] { "1元", "5元", "10元" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(ReadBookAcitvity.this, RdoPayActivity_.class).putExtra("c_id", contentId).putExtra(RdoPayActivity.EXTRA_CODE, codes[which]));
			}
		}).show();
	}

	public void openTopicPage() {
		// Opens the topic page in a web view and logs an analytics event.
		H5Service.H5Request request = new H5Service.H5Request.Builder("topic-detail.html?mod_id=1&title=一千零一夜").build();
		H5Service service = getServiceManager().getService(H5Service.class);
		service.openH5(ReadBookAcitvity.this, request, H5Service.H5Mode.webview, false);
		MobclickAgent.onEvent(this, "paststory");
	}

	@Override
	public void onBackPressed() {
		// While the share dialog is open, back does nothing. Otherwise it closes the menu first,
		// then the pager's comment view, and only then leaves the activity.
		if (backEnabled) {
			if (menu != null && menu.isShowing()) {
				menu.dismiss();
			} else {
				if (!((ReadBookPager) flingView.getCurrentView()).dismissComment()) {
					super.onBackPressed();
				}
			}
		}
	}

	/**
	 * Runs in the background. contentId must parse as a long. A service failure leaves the
	 * response null, which gives the generic error toast.
	 */
	@Background
	public void reportContent() {
	    showLoading();
		SecondcontentReportRequest scrRequest = new SecondcontentReportRequest();
		scrRequest.setMd5_token(getRsxService().getMd5Token());
		scrRequest.setC_id(Long.parseLong(contentId));
		SecondcontentReportResponse response = null;
		try {
			response = getRsxCommonModule().reportSecondContent(AppContext.getInstance().getRequestContext(), getRsxService().getUserId(), scrRequest);
		} catch (ServiceException e) {
			ErrorLogger.log(e);
		}
		showReportResult(response);
	}

	public void report() {
		// Guests get a toast, and the login screen opens 1000 ms later on the main thread.
		if (getRsxService().isLoggedIn()) {
			reportContent();
		} else {
			showShortToast("请您先登录");
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					getRsxService().login(ReadBookAcitvity.this, null);
				}
			}, 1000);
		}
	}

	@UiThread
	void showReportResult(SecondcontentReportResponse response) {
		hideProgress();
		if (response != null) {
			showShortToast(response.getMsg());
		} else {
			showShortToast(getString(R.string.comm_error));
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Events are dispatched by radio group id. The size group maps small, middle and big to
		// the min, default and max dimension resources.
		if (group.getId() == R.id.day_night) {
			toggleTheme();
		} else if (group.getId() == R.id.simplified_complex) {
			toggleSimplified();
		} else if (group.getId() == R.id.small_middle_big) {
			if (checkedId == R.id.middle) {
				setTextSize(getResources().getDimension(R.dimen.widget_TextSizePW_default_size));
			} else if (checkedId == R.id.big) {
				setTextSize(getResources().getDimension(R.dimen.widget_TextSizePW_max_size));
			} else if (checkedId == R.id.small) {
				setTextSize(getResources().getDimension(R.dimen.widget_TextSizePW_min_size));
			}
		}
	}
	
	private UMSocialService shareService;
	
	/**
	 * The share text is the optional text followed by the description and title in brackets. For
	 * example, an empty text with description A and title B gives 「A」——《B》. The content id is
	 * appended to the link. This needs sharePopup.response, which showContent checks before
	 * calling.
	 */
	public final void shareContent() {

        shareService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share");

        String content = StringUtils.isEmpty(sharePopup.shareText) ? "" : sharePopup.shareText;
        content += "「" + sharePopup.response.getContent().getC_desc() + "」——《" + sharePopup.response.getContent().getC_title() + "》";
        ShareHelper.share((Activity) sharePopup.mContext, null, shareService, content, "http://reader.example/reader.html?c_id=" + sharePopup.response.getContent().getC_id());
    }
}
