/*
 * Web page activity for an album entry. It reads the H5 request serialized into the
 * "webviewconfig" extra, takes a title from the url's r_title parameter, and sets up a title bar
 * with back and share actions. It also registers an OPEN_ALBUM_DETAIL JavaScript callback for the
 * page. A result for request code 1 sends the returned image through ChatService to the r_id of
 * the launching intent, and code 2 stores a returned string. A share that finishes with code 200
 * opens a callback page built from the share callback URL plus the current user id.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.common.framework.ACBaseApplication;
import android.common.framework.util.StringUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.h5sys.activity.WebExternViewActivity;
import com.quararex.starapp.app.rsxapp.h5sys.activity.WebViewActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.helper.ShareHelper;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.ChatService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.quararex.starapp.app.rsxapp.rsxcommon.util.AppConfig;
import com.umeng.socialize.controller.UMSocialService;

import java.net.URLDecoder;
import java.util.HashMap;

public class OpenAlbumPageActivity extends WebViewActivity implements
		ShareHelper.ShareListener {
	private String webViewConfig;
	String url;
	String title;
	String selectedString;
	UMSocialService shareService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webViewConfig = getIntent().getStringExtra("webviewconfig");
		// The extra is expected to hold the JSON written by MainActivity.handleOpenUrl.
		JSONObject request = JSON.parseObject(webViewConfig);
		url = request.getString("url");
		if (null != url) {
			int index = url.indexOf("r_title");
			// index > 0 skips a url that starts with r_title. Adding 7 + 1 skips "r_title" and the
			// character after it. For "p.html?r_id=5&r_title=My%20Album", substring gives
			// "My%20Album", which decodes to "My Album". Any parameters after r_title stay in the
			// result.
			if (index > 0) {
				index += "r_title".length() + 1;
				
				title = URLDecoder.decode(url.substring(index));
			}
		}

		titleBar.setLeftIcon(R.drawable.back_selector);
		titleBar.setActionVisibility(View.VISIBLE);
		titleBar.setActionClickListener(new AlbumShareClickListener(this));
		titleBar.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setBackVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 forwards the "img_data" result with the r_id taken from this activity's own
		// launching intent. Code 2 keeps the "STR" result in selectedString.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ACBaseApplication.getServiceManager().getService(
					ChatService.class).sendImage(this, getIntent().getStringExtra(
					"r_id"), data.getStringExtra("img_data"));
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			selectedString = data.getStringExtra("STR");
		}

	}

	@Override
	protected void prepareRequest(H5Service.H5Request request) {
		// The callback map is created on first use so the entry can be added. put replaces any
		// earlier OPEN_ALBUM_DETAIL callback.
		if (request.getMap() == null) {
			request.setMap(new HashMap<String, H5Service.JsCallback>());
		}
		request.getMap().put("OPEN_ALBUM_DETAIL", new AlbumDetailOpener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("瞬间详情");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("瞬间详情");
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
		// Builds the share callback URL followed by "?uid=" and the user id, for example a
		// callback address ending in "?uid=123". Only a share with eCode 200 opens it.
		StringBuffer urlExt = new StringBuffer();
		urlExt.append(AppConfig.getShareCallbackUrl(this));
		urlExt.append("?uid=");
		urlExt.append(getRsxService().getUserId());
		if (200 == eCode && StringUtils.isNotEmpty(urlExt.toString())) {
			Intent callbackIntent = new Intent(OpenAlbumPageActivity.this,WebExternViewActivity.class);
			H5Service.H5Request request = new H5Service.H5Request.Builder(
					urlExt.toString()).build();
			callbackIntent.putExtra("webviewconfig", JSON.toJSONString(request));
			startActivity(callbackIntent);
		}
	}

}
