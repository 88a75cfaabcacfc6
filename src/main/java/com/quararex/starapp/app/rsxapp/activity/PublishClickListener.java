package com.quararex.starapp.app.rsxapp.activity;

import android.view.View;

/**
 * The new album screen's title bar action: publishes the album.
 */
class PublishClickListener implements View.OnClickListener {

	private final CreateAlbumActivity activity;

	PublishClickListener(CreateAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.publish();
	}
}
