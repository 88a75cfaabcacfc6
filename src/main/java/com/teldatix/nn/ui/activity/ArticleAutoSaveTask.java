/*
 * A TimerTask that runs on the timer thread and sends an empty message to the write screen's
 * saveHandler, so the draft is saved on the handler's thread.
 */
package com.teldatix.nn.ui.activity;

import java.util.TimerTask;

/**
 * 写文章页的定时保存：在计时器线程上运行，交给页面的 saveHandler 在主线程保存草稿
 */
class ArticleAutoSaveTask extends TimerTask {
	private final WriteArticleActivity activity;

	ArticleAutoSaveTask(WriteArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.saveHandler.sendEmptyMessage(0);
	}
}
