/*
 * Base screen for viewing pictures; favorite, download, report and refreshView do nothing unless
 * overridden.
 */
package com.quararex.starapp.app.rsxapp.picsys.activity;

import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;

public abstract class ViewPicBaseActivity extends BaseActivity {
	public void favorite() {
		
	}

	public void download() {
		
	}

	public void report() {
		
	}

	public void refreshView() {
		
	}
}
