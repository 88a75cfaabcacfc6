package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped picture of the grid goes to the crop screen.
 */
class PictureItemClickListener implements AdapterView.OnItemClickListener {

	private final SelectPictureActivity activity;

	PictureItemClickListener(SelectPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.cropImage((String) activity.adapter.getItem(position));
	}
}
