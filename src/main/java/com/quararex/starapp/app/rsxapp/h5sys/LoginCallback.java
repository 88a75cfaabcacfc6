package com.quararex.starapp.app.rsxapp.h5sys;

import com.alibaba.fastjson.JSONObject;

/** Once the user has signed in for the page, the page is told (login_state 1) under its command. */
class LoginCallback implements Runnable {

	private final JSInterface js;
	private final String cmd;

	LoginCallback(JSInterface js, String cmd) {
		this.js = js;
		this.cmd = cmd;
	}

	@Override
	public void run() {
		JSONObject response = new JSONObject();
		response.put("login_state", 1);
		response.put("datastate", "1");
		js.receiveMsgFromExternal(cmd, response.toJSONString());
	}
}
