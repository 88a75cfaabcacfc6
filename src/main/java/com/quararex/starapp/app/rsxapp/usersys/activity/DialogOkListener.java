package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.content.DialogInterface;

/** The OK button of the sign-in screen's notice: closes the notice. */
class DialogOkListener implements DialogInterface.OnClickListener {

	private final RegisterActivity activity;

	DialogOkListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
