package com.quararex.starapp.app.rsxapp.readsys.service.impl;

import android.common.framework.util.StringUtils;
import android.content.Context;
import android.content.Intent;

import com.quararex.starapp.app.rsxapp.readsys.activity.ReadBookAcitvity_;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.ReadService;

/**
 * The reader service that RSAApplication registers.
 */
public class ReadServiceImpl extends ReadService {

	/** Starts the reader with the extras it reads: cid, from and, for a piece of an album, rid. */
	@Override
	public void open(Context context, String c_id, String from, String r_id) {
		Intent intent = new Intent(context, ReadBookAcitvity_.class);
		intent.putExtra("cid", c_id);
		intent.putExtra("from", from);
		if (StringUtils.isNotEmpty(r_id)) {
			intent.putExtra("rid", Integer.parseInt(r_id));
		}
		context.startActivity(intent);
	}

	@Override
	public void attach() {
	}

	@Override
	public void detach() {
	}
}
