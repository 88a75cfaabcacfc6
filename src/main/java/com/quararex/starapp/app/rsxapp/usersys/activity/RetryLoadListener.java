package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.view.View;

/** The records page's retry, shown without network: loads the days again in the same way. */
class RetryLoadListener implements View.OnClickListener {

	private final RecordActivity activity;
	private final RecordActivity.LoadMode mode;

	RetryLoadListener(RecordActivity activity, RecordActivity.LoadMode mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onClick(View v) {
		activity.loadData(mode);
	}
}
