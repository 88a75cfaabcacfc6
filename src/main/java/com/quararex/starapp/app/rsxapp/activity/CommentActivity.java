/*
 * Shows comments in the inherited web view screen. The boolean alpha extra chooses between a light
 * theme with a title bar and a translucent overlay without one.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.h5sys.activity.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

public class CommentActivity extends WebViewActivity {

	public static final String EXTRA_ALPHA = "alpha";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(getIntent() == null){
			showShortToast(getString(R.string.str_param_error));
			finish();
		}else{
			// setTheme must come before super.onCreate builds the views, or the chosen theme would
			// not apply to them.
			if(getIntent().getBooleanExtra(EXTRA_ALPHA, false)){
				setTheme(android.R.style.Theme_Translucent_NoTitleBar);
			}else{
				setTheme(android.R.style.Theme_Light_NoTitleBar);
			}
			
			super.onCreate(savedInstanceState);
			if(getIntent().getBooleanExtra(EXTRA_ALPHA, false)){
				titleBar.setVisibility(View.GONE);
				// In overlay mode the title bar is removed from the layout. The web view gets
				// black at alpha 50 of 255, about 20% opaque, so the screen beneath shows through.
				webView.setBackgroundColor(Color.argb(50, 0, 0, 0));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("评论");
		
		MobclickAgent.onResume(this);		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("评论");
		
		MobclickAgent.onPause(this);
	}
	
	
}
