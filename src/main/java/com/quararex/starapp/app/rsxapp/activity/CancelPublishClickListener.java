/*
 * Dialog button handler that closes the album-creation screen without publishing, whichever button
 * it is attached to.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.content.DialogInterface;

/**
 * The leave dialog's 取消: leaves without publishing.
 */
class CancelPublishClickListener implements DialogInterface.OnClickListener {

	private final CreateAlbumActivity activity;

	CancelPublishClickListener(CreateAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
