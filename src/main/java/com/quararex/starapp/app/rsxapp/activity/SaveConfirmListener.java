package com.quararex.starapp.app.rsxapp.activity;

import android.content.DialogInterface;

/** "Save the changes?" answered yes: the draft is saved and the page closes. */
class SaveConfirmListener implements DialogInterface.OnClickListener {

	private final WriteActivity activity;

	SaveConfirmListener(WriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.saveDraft(true);
	}
}
