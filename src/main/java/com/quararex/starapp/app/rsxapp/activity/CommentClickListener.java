package com.quararex.starapp.app.rsxapp.activity;

import android.view.View;

/**
 * The picture viewer's comment button: opens the comments of the picture shown.
 */
class CommentClickListener implements View.OnClickListener {

	private final ViewPictureActivity activity;

	CommentClickListener(ViewPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshView();
	}
}
