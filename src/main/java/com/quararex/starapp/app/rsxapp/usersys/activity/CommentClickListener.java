/*
 * Each listener is bound to one row position of the author page's adapter; on a click it reads
 * that row's work and asks the registered CommentService to open its comments.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.common.framework.ACBaseApplication;
import android.view.View;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.CommentService;

/** A work's comment count in the author page: opens the work's comments. */
class CommentClickListener implements View.OnClickListener {

	private final AuthorActivity.AuthorAdapter adapter;
	private final int position;

	CommentClickListener(AuthorActivity.AuthorAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The work is looked up at click time, so it reflects the adapter's data as it stands
		// then, not when the row was bound.
		ContentSimple content = adapter.itemAt(position);
		// The source is Push's value "1", and the title is passed, so the comment page shows it
		// instead of opening full screen.
		ACBaseApplication.getServiceManager().getService(CommentService.class)
				.openComment(v.getContext(), content.getC_id(), CommentService.ContentSource.Push.getValue(), content.getC_title());
	}
}
