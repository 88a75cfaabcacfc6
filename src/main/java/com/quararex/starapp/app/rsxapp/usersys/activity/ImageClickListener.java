/*
 * Bound to one record row and the index of one of its pictures; a click opens
 * ViewSinglePictureActivity_ for that picture.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import com.quararex.starapp.app.rsxapp.picsys.activity.ViewSinglePictureActivity_;
import android.content.Intent;
import android.view.View;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;

/** A picture of a day in the records page: opens the picture's page. */
class ImageClickListener implements View.OnClickListener {

	private final RecordActivity.RecordRow row;
	private final int index;

	ImageClickListener(RecordActivity.RecordRow row, int index) {
		this.row = row;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// The index must lie inside the row's getImages() list when the click comes, or get
		// throws.
		ContentSimple picture = row.response.getImages().get(index);
		// Sends the content id as cid and the album id, turned into a String, as rid.
		v.getContext().startActivity(new Intent(v.getContext(), ViewSinglePictureActivity_.class)
				.putExtra("cid", picture.getC_id()).putExtra("rid", String.valueOf(picture.getR_id())));
	}
}
