package com.teldatix.nn.ui.view;

import android.content.Intent;
import android.view.View;

import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.ui.activity.RadioDetailActivity;

/**
 * The album name of an audio row (any album type but 1) opens the radio screen.
 */
class FmAlbumClickListener implements View.OnClickListener {
	private OmnibusContentListView listView;
	private Content content;

	FmAlbumClickListener(OmnibusContentListView listView, Content content) {
		this.listView = listView;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(listView.getContext(), RadioDetailActivity.class);
		intent.putExtra("key_album_id", content.getAlbum().getId());
		listView.getContext().startActivity(intent);
	}
}
