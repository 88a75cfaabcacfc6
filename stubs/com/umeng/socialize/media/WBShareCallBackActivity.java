/*
 * Stand-in for Umeng social's WBShareCallBackActivity, which no registry serves: the screen that
 * Weibo returns to after a share. No Weibo share is made here, so there is no answer to take: it
 * closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
