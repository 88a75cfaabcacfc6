package com.quararex.starapp.app.rsxapp.h5sys;

import com.quararex.starapp.app.rsxapp.readsys.activity.ReadBookAcitvity_;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Opens the piece that the page names ({"c_id", "r_id", "from"}) in the reader, with the extras
 * the reader reads (cid, rid, from).
 */
class ReadWithReaderTask implements Runnable {

	private final JSInterface js;
	private final String object;

	ReadWithReaderTask(JSInterface js, String object) {
		this.js = js;
		this.object = object;
	}

	@Override
	public void run() {
		JSONObject content = JSON.parseObject(object);
		Intent intent = new Intent(js.activity, ReadBookAcitvity_.class);
		intent.putExtra("cid", content.getString("c_id"));
		intent.putExtra("rid", content.getIntValue("r_id"));
		if (content.getString("from") != null) {
			intent.putExtra("from", content.getString("from"));
		}
		js.activity.startActivity(intent);
	}
}
