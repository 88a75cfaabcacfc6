/*
 * Dismisses the dialog held in ConfirmDialogs.currentDialog before calling publishArticle, so the
 * dialog is already closed while the article is submitted.
 */
package com.teldatix.nn.ui.activity;

import android.view.View;

import com.base.android.common.widget.dialog.ConfirmDialogs;

/**
 * 确认发布：关闭对话框并提交文章
 */
class PublishConfirmListener implements View.OnClickListener {
	private final WriteArticlePublishActivity activity;

	PublishConfirmListener(WriteArticlePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ConfirmDialogs.currentDialog.dismiss();
		activity.publishArticle();
	}
}
