/*
 * Parses the page's JSON text and opens its url, with its title, in webview mode (not full screen)
 * from the bridge's activity.
 */
package com.quararex.starapp.app.rsxapp.h5sys;

import android.common.framework.ACBaseApplication;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/** Opens the page's address ({"url", "title"}) in a new web page screen. */
class OpenViewTask implements Runnable {

	private final JSInterface js;
	private final String object;

	OpenViewTask(JSInterface js, String object) {
		this.js = js;
		this.object = object;
	}

	@Override
	public void run() {
		JSONObject view = JSON.parseObject(object);
		H5Service h5Service = ACBaseApplication.getServiceManager().getService(H5Service.class);
		// H5ServiceImpl.openH5 sends this mode to WebExternViewActivity, and because js.activity
		// is an Activity, no new-task flag is added.
		h5Service.openH5(js.activity, new H5Service.H5Request.Builder(view.getString("url"))
				.setTitle(view.getString("title")).build(), H5Service.H5Mode.webview, false);
	}
}
