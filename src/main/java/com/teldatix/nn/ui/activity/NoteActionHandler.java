/*
 * Receives delete taps from the note list adapter and passes the tapped note to the activity's
 * deleteNote; a null note is ignored and nothing is deleted.
 */
package com.teldatix.nn.ui.activity;

import com.teldatix.nn.model.vo.Note;
import com.teldatix.nn.ui.adapter.NoteListAdapter;

/**
 * 我的帖子列表里一条帖子的删除按钮：交给页面删除该帖子
 */
class NoteActionHandler implements NoteListAdapter.NoteActionListener {
	private final UserNoteActivity activity;

	NoteActionHandler(UserNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDelete(Note note) {
		if (note != null) {
			activity.deleteNote(note);
		}
	}
}
