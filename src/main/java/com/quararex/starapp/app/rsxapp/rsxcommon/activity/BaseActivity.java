package com.quararex.starapp.app.rsxapp.rsxcommon.activity;

import android.common.framework.ACBaseActivity;
import android.common.framework.ACBaseApplication;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.f.a.b.a.d_2;
import com.f.a.b.c_2;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.AppDataManager;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;

public class BaseActivity extends ACBaseActivity {
	public int screenWidth;
	public int screenHeight;
	/**
	 * Stays null until onCreate runs, so getDisplayOptions() returns null before that.
	 */
	private c_2 displayOptions;// 图片加载参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen size is taken only while either field is still zero, so a size that is
		// already set is kept.
		if (screenWidth == 0 || screenHeight == 0) {
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
		
		/**
		 * 加载图片时的配置
		 */
		displayOptions = new c_2.a_2()
		.a(R.drawable.select_pic_default)
		.c(R.drawable.select_pic_default)
		.d(R.drawable.select_pic_default)
		.b(true)
		.d(true)
		.a(d_2.EXACTLY)
		.a(Bitmap.Config.RGB_565)
		.a(true)
		.d();
	}

	/**
	 * Looks up AppDataManager through the application-wide ModuleManager on every call. Nothing is
	 * cached here.
	 */
	public AppDataManager getRsxCommonModule() {
		return ((android.common.framework.module.ModuleManager) ACBaseApplication.getServiceManager().getService(
				android.common.framework.module.ModuleManager.class))
				.getModule(AppDataManager.class);
	}

	public AccountService getRsxService() {
		return (AccountService) getCameraManager().getService(
				AccountService.class);
	}
	
	/**
	 * Returns the options built in onCreate, or null if onCreate has not run yet.
	 */
	public c_2 getDisplayOptions(){
		return displayOptions;
	}

}
