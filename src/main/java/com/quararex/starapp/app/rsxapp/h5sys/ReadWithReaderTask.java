package com.quararex.starapp.app.rsxapp.h5sys;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Opens the piece that the page names ({"c_id", "r_id", "from"}) in the reader, with the extras
 * the reader reads (cid, rid, from). The reader is in a package that is not built yet; started by
 * name.
 */
class ReadWithReaderTask implements Runnable {

	private static final String READER_ACTIVITY = "com.quararex.starapp.app.rsxapp.readsys.activity.ReadBookAcitvity_";

	private final JSInterface js;
	private final String object;

	ReadWithReaderTask(JSInterface js, String object) {
		this.js = js;
		this.object = object;
	}

	@Override
	public void run() {
		JSONObject content = JSON.parseObject(object);
		Intent intent = new Intent().setClassName(js.activity, READER_ACTIVITY);
		intent.putExtra("cid", content.getString("c_id"));
		intent.putExtra("rid", content.getIntValue("r_id"));
		if (content.getString("from") != null) {
			intent.putExtra("from", content.getString("from"));
		}
		js.activity.startActivity(intent);
	}
}
