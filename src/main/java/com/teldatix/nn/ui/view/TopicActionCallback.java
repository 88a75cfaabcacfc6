/*
 * Callback asking its owner to delete, like or reply to a note.
 */
package com.teldatix.nn.ui.view;

import com.teldatix.nn.model.vo.Note;

public interface TopicActionCallback {

	
	public abstract void confirmDelete(Note note);
	public abstract void toggleLike(Note note);
	public abstract void replyTo(Note note);
	
}
