/*
 * Web page activity for a topic. It reads the H5 request from the "webviewconfig" extra, takes a
 * title from the url's r_title parameter, and shows a back icon that finishes the activity. It
 * records the page in analytics in onResume and onPause. Unlike the album page, it adds no share
 * action or JavaScript callback, and both share callbacks are empty.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.h5sys.activity.WebViewActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.helper.ShareHelper;
import com.umeng.socialize.controller.UMSocialService;

import java.net.URLDecoder;

public class OpenTopicActivity extends WebViewActivity implements
		ShareHelper.ShareListener {
	private String webViewConfig;
	String url;
	String title;
	UMSocialService shareService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webViewConfig = getIntent().getStringExtra("webviewconfig");
		JSONObject request = JSON.parseObject(webViewConfig);
		url = request.getString("url");
		if (null != url) {
			int index = url.indexOf("r_title");
			// index > 0 skips a url that starts with r_title. Adding 8 skips "r_title" and the
			// separator after it, and substring keeps everything to the end of the url before
			// decoding.
			if (index > 0) {
				index += "r_title".length() + 1;
				
				title = URLDecoder.decode(url.substring(index));
			}
		}

		titleBar.setLeftIcon(R.drawable.back_selector);
		titleBar.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setBackVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("专辑详情");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("专辑详情");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onShareStart() {
		
	}

	@Override
	public void onShareComplete(
			com.umeng.socialize.bean.SHARE_MEDIA platform,
			int eCode,
			com.umeng.socialize.bean.SocializeEntity socializeEntity) {
		
	}

}
