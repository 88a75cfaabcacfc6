/*
 * Turns a clicked news row into an Author holding the id, name, icon and size copied from the
 * news, and hands it to the RSX service to open that author's page.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.Author;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Usernews;

/** A row of the news page: opens the page of the author whose news it is. */
class ItemClickListener implements AdapterView.OnItemClickListener {

	private final MyNewsActivity activity;

	ItemClickListener(MyNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast requires every clickable row of the list to hold a Usernews.
		Usernews news = (Usernews) parent.getItemAtPosition(position);
		// Only these four fields are filled; the others keep their defaults.
		Author author = new Author();
		author.setU_id(news.getU_id());
		author.setU_name(news.getU_name());
		author.setU_icon(news.getU_icon());
		author.setU_size(news.getU_size());
		activity.getRsxService().openAuthor(activity, author);
	}
}
