package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.view.View;

/** A writing of a day in the records page: opens it in the reader. */
class WordClickListener implements View.OnClickListener {

	private final RecordActivity.RecordRow row;
	private final int index;

	WordClickListener(RecordActivity.RecordRow row, int index) {
		this.row = row;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		v.getContext().startActivity(ItemClickListener2.read(v.getContext(), row.response.getWords().get(index)));
	}
}
