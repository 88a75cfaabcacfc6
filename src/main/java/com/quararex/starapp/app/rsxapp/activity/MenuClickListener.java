package com.quararex.starapp.app.rsxapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The picture screen's title bar menu: hands the shown picture (PictureSelectActivity.buildPicUrl)
 * back to the writing screen under LOCAL_PIC_KEY.
 */
class MenuClickListener implements View.OnClickListener {

	private final PictureSelectActivity activity;

	MenuClickListener(PictureSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra(PictureSelectActivity.LOCAL_PIC_KEY, activity.buildPicUrl());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
