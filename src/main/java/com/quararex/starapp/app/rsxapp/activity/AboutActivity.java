/*
 * Shows the about screen, whose single label is the app name, " v" and the version name from the
 * package manager. It also reports page start and end, plus resume and pause, to Umeng analytics.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.common.framework.util.ErrorLogger;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView mAppInfoTxt = (TextView) findViewById(R.id.tv_app_info);
		mAppInfoTxt.setText(getString(R.string.app_name) + " v" + getVersionName());
	}
	
	/**
	 * Looks up this app's own PackageInfo with no extra flags and returns its versionName. If the
	 * lookup throws NameNotFoundException, the error is logged and null is returned.
	 */
	private String getVersionName() {
		PackageManager manager;
        String mVersionName = null;
        manager = this.getPackageManager();
        try {
            PackageInfo info  = manager.getPackageInfo(this.getPackageName(), 0);
            mVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e);
        } 
		return mVersionName;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name matches the one in onPause so the start and end events pair up.
		MobclickAgent.onPageStart("关于");
		
		MobclickAgent.onResume(this);		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关于");
		
		MobclickAgent.onPause(this);
	}
}
