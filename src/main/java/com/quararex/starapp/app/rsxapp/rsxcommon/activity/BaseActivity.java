/*
 * Base activity that, during onCreate, records the default display's pixel size and builds one
 * Universal Image Loader option set, then serves lookups for the shared AppDataManager module and
 * the AccountService. Subclasses must let super.onCreate run before they read screenWidth,
 * screenHeight or getDisplayOptions. All three are filled there and stay zero or null until then.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.activity;

import android.common.framework.ACBaseActivity;
import android.common.framework.ACBaseApplication;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.AppDataManager;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;

public class BaseActivity extends ACBaseActivity {
	public int screenWidth;
	public int screenHeight;
	/**
	 * Built once per activity: select_pic_default is shown while loading, for an empty URI and on
	 * failure. Images are cached in memory and on disk, scaled exactly and decoded as RGB_565.
	 */
	private DisplayImageOptions displayOptions;// 图片加载参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The metrics come from the default display's window manager, so they describe the screen
		// in pixels rather than this activity's layout.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// If either dimension is still zero, both are replaced together from the display, so the
		// pair never mixes old and new values.
		if (screenWidth == 0 || screenHeight == 0) {
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
		
		/**
		 * 加载图片时的配置
		 */
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.select_pic_default)
		.showImageForEmptyUri(R.drawable.select_pic_default)
		.showImageOnFail(R.drawable.select_pic_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(true)
		.build();
	}

	/**
	 * Resolved through the application-wide ModuleManager service rather than this activity's own
	 * service manager.
	 */
	public AppDataManager getRsxCommonModule() {
		return ACBaseApplication.getServiceManager().getService(
				android.common.framework.module.ModuleManager.class)
				.getModule(AppDataManager.class);
	}

	/**
	 * Uses the service manager inherited from ACBaseActivity.
	 */
	public AccountService getRsxService() {
		return getServiceManager().getService(
				AccountService.class);
	}
	
	public DisplayImageOptions getDisplayOptions(){
		return displayOptions;
	}

}
