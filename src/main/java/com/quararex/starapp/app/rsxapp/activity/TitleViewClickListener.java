package com.quararex.starapp.app.rsxapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * The title's scan button: scans the code the computer's editor shows; the result comes back to
 * the writing page under request code 0.
 */
class TitleViewClickListener implements View.OnClickListener {

	private final WriteActivity activity;

	TitleViewClickListener(WriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, QrScanActivity.class), 0);
	}
}
