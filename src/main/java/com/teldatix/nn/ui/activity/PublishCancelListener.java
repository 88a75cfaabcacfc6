/*
 * Dismisses the dialog held in ConfirmDialogs.currentDialog, the static slot the confirm dialog is
 * reached through, and publishes nothing.
 */
package com.teldatix.nn.ui.activity;

import android.view.View;

import com.base.android.common.widget.dialog.ConfirmDialogs;

/**
 * 取消发布：只关闭对话框
 */
class PublishCancelListener implements View.OnClickListener {
	private final WriteArticlePublishActivity activity;

	PublishCancelListener(WriteArticlePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ConfirmDialogs.currentDialog.dismiss();
	}
}
