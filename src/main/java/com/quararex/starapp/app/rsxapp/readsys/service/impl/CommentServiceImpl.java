/*
 * Opens comments and content for the comment service. openComment builds a comment page request
 * and hands it to the registered H5Service in comment mode. openContent and openContentWithFlag
 * start the reader screen directly; openContent passes flag 0.
 */
package com.quararex.starapp.app.rsxapp.readsys.service.impl;

import com.quararex.starapp.app.rsxapp.readsys.activity.ReadBookAcitvity_;
import android.common.framework.ACBaseApplication;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.CommentService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * The comment service that RSAApplication registers.
 */
public class CommentServiceImpl extends CommentService {

	/** Opens comment.html in the comment page, as MainActivity does for comment pushes. */
	@Override
	public void openComment(Context context, String c_id, String source, String title) {
		// Each value is URL-encoded, so a title such as A&B arrives as A%26B and cannot split the
		// query.
		String url = "comment.html?params=1&c_id=" + Uri.encode(c_id) + "&s_from=" + Uri.encode(source);
		if (title != null) {
			url += "&title=" + Uri.encode(title);
		}
		H5Service.H5Request request = new H5Service.H5Request.Builder(url).build();
		// The H5Service is looked up from the application's service manager. The last argument is
		// true only when no title was given.
		ACBaseApplication.getServiceManager().getService(H5Service.class)
				.openH5(context, request, H5Service.H5Mode.comment, title == null);
	}

	@Override
	public void openContent(Context context, String c_id, String source, String title) {
		openContentWithFlag(context, c_id, source, title, 0);
	}

	/** The reader (readsys ReadBookAcitvity_) reads cid, from and cmd. */
	@Override
	public void openContentWithFlag(Context context, String c_id, String source, String title, int flag) {
		Intent intent = new Intent(context, ReadBookAcitvity_.class);
		intent.putExtra("cid", c_id);
		intent.putExtra("from", source);
		intent.putExtra("cmd", flag);
		context.startActivity(intent);
	}

	@Override
	public void attach() {
	}

	@Override
	public void detach() {
	}
}
