/*
 * Opens the comment page for the content that the single picture screen shows when its comment
 * count is tapped, by handing a page request to CommentActivity.
 */
package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quararex.starapp.app.rsxapp.activity.CommentActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * The comment count in the title bar: opens the picture's comment page.
 */
class SinglePictureCommentClickListener implements View.OnClickListener {

	private final ViewSinglePictureActivity activity;

	SinglePictureCommentClickListener(ViewSinglePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		H5Service.H5Request request = new H5Service.H5Request.Builder("comment.html?c_id=" + activity.contentId).build();
		Intent intent = new Intent(activity, CommentActivity.class);
		intent.putExtra("alpha", true);
		// The request goes as a fastjson string under the webviewconfig key, along with the alpha
		// flag, so CommentActivity has to read both extras by these keys.
		intent.putExtra("webviewconfig", JSON.toJSONString(request));
		activity.startActivity(intent);
	}
}
