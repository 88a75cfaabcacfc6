/*
 * A Handler that silently saves the article draft through saveArticle(false) each time it gets a
 * message, but only while autoSave is set and the activity is not finishing.
 */
package com.teldatix.nn.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 主线程上执行定时保存：页面在前台（autoSave 打开）时静默保存一次草稿
 */
class ArticleSaveHandler extends Handler {
	private final WriteArticleActivity activity;

	ArticleSaveHandler(WriteArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.autoSave && !activity.isFinishing()) {
			activity.saveArticle(false);
		}
	}
}
