/*
 * Pull-to-refresh handler for UserNoteActivity's note list.
 */
package com.teldatix.nn.ui.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 我的帖子的下拉刷新：重新取第1页并标记为刷新（结果合并到列表前面），列表在顶部时才能下拉
 */
class PtrRefreshHandler2 extends PtrDefaultHandler {
	private final UserNoteActivity activity;

	PtrRefreshHandler2(UserNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// The flag is set before requestNotes(1) starts, so whatever handles the response already
		// sees that this load is a refresh.
		activity.isRefreshing = true;
		activity.requestNotes(1);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// The pull check uses the activity's listView, not the content view the frame passes in,
		// so only that list's scroll position decides.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.listView, header);
	}
}
