package com.quararex.starapp.app.rsxapp.readsys;

import android.content.DialogInterface;

/**
 * OK on MMPayActivity's alert closes the alert and the pay screen.
 */
class DialogOkListener implements DialogInterface.OnClickListener {

	private final MMPayActivity activity;

	DialogOkListener(MMPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
