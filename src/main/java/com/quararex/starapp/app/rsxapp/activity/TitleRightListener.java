package com.quararex.starapp.app.rsxapp.activity;

import android.view.View;

/** The title bar's action: saves the draft and leaves; a read-only page only leaves. */
class TitleRightListener implements View.OnClickListener {

	private final WriteActivity activity;

	TitleRightListener(WriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isReadOnly) {
			activity.finishEditing();
		} else {
			activity.saveDraft(true);
		}
	}
}
