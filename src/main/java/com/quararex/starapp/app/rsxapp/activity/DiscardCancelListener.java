package com.quararex.starapp.app.rsxapp.activity;

import android.content.DialogInterface;

/** "Save the changes?" answered no: the page closes without saving. */
class DiscardCancelListener implements DialogInterface.OnClickListener {

	private final WriteActivity activity;

	DiscardCancelListener(WriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finishEditing();
	}
}
