/*
 * Customizes the shared QR scan screen: a TitleBar with a back control and the scan title, three
 * hint lines for the base class to show, and analytics page tracking. The page name is started in
 * onResume and ended in onPause.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.common.framework.qrcodescan.AcQrScanActivity;
import android.view.View;

import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;

public class QrScanActivity extends AcQrScanActivity {
	@Override
	protected View createTitleBar() {
	    TitleBar titleBar = new TitleBar(this); 
		titleBar.setBackVisibility(View.VISIBLE);
		titleBar.setTitle("扫描二维码");
		return titleBar;
	}

	@Override
	protected String[] getHintLines() {
		return new String[] { "１．用电脑打开网页", "　　www.writer-portal.example/write",
				"２．对准网页中间二维码扫一扫" };
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("扫描二维码");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("扫描二维码");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
