package com.quararex.starapp.app.rsxapp.activity;

import android.content.DialogInterface;

/**
 * The leave dialog's 确定: publishes the album before leaving.
 */
class ConfirmPublishClickListener implements DialogInterface.OnClickListener {

	private final CreateAlbumActivity activity;

	ConfirmPublishClickListener(CreateAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.publish();
	}
}
