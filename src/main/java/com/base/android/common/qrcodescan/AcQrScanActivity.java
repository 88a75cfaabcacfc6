package com.base.android.common.qrcodescan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.app.res.AppResourceIds;

/**
 * The scanner screen: the title bar that the subclass builds in createTitleBar on top, the camera
 * preview area below it, and the tip area that the layout holds (tip_layout, url_txt). Decoding
 * what the camera sees is not done here.
 */
public class AcQrScanActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResourceIds.Layout2.base_qr_scan);
		View titleBar = createTitleBar();
		if (titleBar != null) {
			((ViewGroup) findViewById(AppResourceIds.Id.base_qr_scan_title)).addView(titleBar,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Subclasses return the view shown above the preview; null shows none.
	 */
	protected View createTitleBar() {
		return null;
	}
}
