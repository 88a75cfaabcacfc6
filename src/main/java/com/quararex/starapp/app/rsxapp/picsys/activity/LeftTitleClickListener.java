package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.view.View;

/**
 * The picker's left title: opens the album list under the title bar, once the albums are read.
 */
class LeftTitleClickListener implements View.OnClickListener {

	private final SelectPictureActivity activity;

	LeftTitleClickListener(SelectPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.folderPopup != null) {
			activity.folderPopup.showAsDropDown(activity.titleBar);
		}
	}
}
