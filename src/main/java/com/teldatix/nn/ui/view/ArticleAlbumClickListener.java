/*
 * Opens ReadAlbumDetailActivity for the album of one Content and uses the list view only to obtain
 * a Context. The album id is read at click time, so the content must carry an album by then.
 */
package com.teldatix.nn.ui.view;

import android.content.Intent;
import android.view.View;

import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;

/**
 * The album name of an article row (album type 1) opens the read-album screen.
 */
class ArticleAlbumClickListener implements View.OnClickListener {
	private OmnibusContentListView listView;
	private Content content;

	ArticleAlbumClickListener(OmnibusContentListView listView, Content content) {
		this.listView = listView;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(listView.getContext(), ReadAlbumDetailActivity.class);
		intent.putExtra("key_album_id", content.getAlbum().getId());
		listView.getContext().startActivity(intent);
	}
}
