/*
 * Closes the dialog, turns autoSave off and sets finishAfterSave before calling saveArticle(true),
 * so both flags are already in place when the save starts and when it completes.
 */
package com.teldatix.nn.ui.activity;

import android.view.View;

import com.base.android.common.widget.dialog.ConfirmDialogs;

/**
 * 退出写文章时“保存到草稿箱”选是：保存草稿，保存成功后关闭页面
 */
class ExitSaveConfirmListener implements View.OnClickListener {
	private final WriteArticleActivity activity;

	ExitSaveConfirmListener(WriteArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ConfirmDialogs.currentDialog.dismiss();
		activity.autoSave = false;
		activity.finishAfterSave = true;
		activity.saveArticle(true);
	}
}
