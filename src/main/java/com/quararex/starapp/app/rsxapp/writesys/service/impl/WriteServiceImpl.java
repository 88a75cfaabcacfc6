package com.quararex.starapp.app.rsxapp.writesys.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quararex.starapp.app.rsxapp.activity.WriteActivity_;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.WriteService;

/**
 * The writing service that RSAApplication registers: opens WriteActivity_ with the extras it reads
 * (r_id and r_name for a new piece, local_id for a draft kept on the device, c_id for one the
 * server holds). A piece opened from a list comes back to it under request code 199.
 */
public class WriteServiceImpl extends WriteService {

	static final int REQUEST_EDIT = 199;

	@Override
	public void write(Context context, int r_id, String r_name) {
		Intent intent = new Intent(context, WriteActivity_.class);
		intent.putExtra("r_id", r_id);
		intent.putExtra("r_name", r_name);
		start(context, intent);
	}

	@Override
	public void editDraft(Context context, Contentall draft) {
		Intent intent = new Intent(context, WriteActivity_.class);
		if (draft.getLocal_id() != null) {
			intent.putExtra("local_id", draft.getLocal_id());
		} else {
			intent.putExtra("c_id", draft.getC_id());
		}
		start(context, intent);
	}

	/** A published piece opens by its c_id; saving it there keeps it as a draft (c_state 0) again. */
	@Override
	public void unpublish(Context context, Contentall content) {
		Intent intent = new Intent(context, WriteActivity_.class);
		intent.putExtra("c_id", content.getC_id());
		start(context, intent);
	}

	private static void start(Context context, Intent intent) {
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, REQUEST_EDIT);
		} else {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	@Override
	public void attach() {
	}

	@Override
	public void detach() {
	}
}
