package com.teldatix.nn.net;

import android.content.Context;

import com.teldatix.nn.model.request.GroupNoteListRequest;
import com.teldatix.nn.model.request.GroupRequest;
import com.teldatix.nn.model.request.NotesRequest;
import com.teldatix.nn.model.request.TopicListRequest2;

/**
 * The group and note calls of ApiRequest under the names the note and group screens use; each
 * answer goes to the DataCallback with its ResultCodes code.
 */
public class ApiRequestTask implements ResultCallback {
	private final ApiRequest request;
	private final DataCallback callback;

	public ApiRequestTask(Context context, DataCallback callback) {
		this.callback = callback;
		this.request = new ApiRequest(context, this);
	}

	/** 我的帖子 */
	public void requestUserNotes(NotesRequest params) {
		request.getNoteList(params);
	}

	public void requestDeleteNote(GroupNoteListRequest params) {
		request.deleteNote(params);
	}

	/** 用户的小组 */
	public void request(TopicListRequest2 params) {
		request.getGroupList(params);
	}

	public void joinGroup(GroupRequest params) {
		request.joinGroup(params);
	}

	public void exitGroup(GroupRequest params) {
		request.exitGroup(params);
	}

	public void fetchRandomGroups() {
		request.getRandomGroup();
	}

	@Override
	public void onResult2(int requestId, boolean isSuccess, Object result) {
		if (callback != null) {
			callback.onTaskResult(requestId, isSuccess, result);
		}
	}
}
