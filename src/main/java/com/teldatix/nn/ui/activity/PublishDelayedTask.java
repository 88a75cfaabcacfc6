/*
 * Runs later as a posted task and enables the title bar's right text; if that view is still null,
 * nothing happens.
 */
package com.teldatix.nn.ui.activity;

/**
 * 发布页打开一秒后才让“发布”可点，避免从上一步连点直接发布
 */
class PublishDelayedTask implements Runnable {
	private final WriteArticlePublishActivity activity;

	PublishDelayedTask(WriteArticlePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.titleBarRightText != null) {
			activity.titleBarRightText.setEnabled(true);
		}
	}
}
