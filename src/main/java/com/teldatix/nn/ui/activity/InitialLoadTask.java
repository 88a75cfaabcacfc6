/*
 * Starts the pull-to-refresh frame's refresh from code, so its handler runs as it would for a
 * manual pull.
 */
package com.teldatix.nn.ui.activity;

/**
 * 我的帖子页打开后自动下拉刷新一次（布局完成后由 ptrFrame.post 执行）
 */
class InitialLoadTask implements Runnable {
	private final UserNoteActivity activity;

	InitialLoadTask(UserNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.ptrFrame.autoRefresh();
	}
}
