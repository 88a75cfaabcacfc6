/*
 * Web view screen that reads a JSON config from the "webviewconfig" intent extra, takes its "url",
 * and decodes a title from the text after "r_title=" in that url. It then puts a share icon in the
 * title bar with a click listener built from this activity, which also serves as the share
 * listener. Its share callbacks do nothing, and it reports the page to analytics on resume and
 * pause.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.h5sys.activity.WebViewActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.helper.ShareHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;

import java.net.URLDecoder;

public class OpenTopic2Activity extends WebViewActivity implements ShareHelper.ShareListener {

	/**
	 * title stays null when the url has no r_title or has it at index 0.
	 */
	String url, title;
	private String config;
	UMSocialService shareService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		config = getIntent().getStringExtra("webviewconfig");
		url = JSON.parseObject(config).getString("url");
		if (url != null) {
			int index = url.indexOf("r_title");
			// The match must be past index 0, and the rest of the url after it is decoded. For
			// example, "...?id=3&r_title=A%20B" gives "A B", while any parameters after r_title
			// would become part of the title.
			if (index > 0) {
				// skip past "r_title=" to the encoded title
				title = URLDecoder.decode(url.substring(index + 8));
			}
		}
		titleBar.setActionIcon(R.drawable.app_share_default);
		titleBar.setActionClickListener(new ShareClickListener(this));
	}

	@Override
	public void onShareStart() {

	}

	@Override
	public void onShareComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("专辑详情");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("专辑详情");
		MobclickAgent.onPause(this);
	}
}
