/*
 * Closes the dialog, then clears autoSave before calling finish, so any step of the activity that
 * reads that flag while closing already sees it off.
 */
package com.teldatix.nn.ui.activity;

import android.view.View;

import com.base.android.common.widget.dialog.ConfirmDialogs;

/**
 * 退出写文章时“保存到草稿箱”选否：不保存，直接关闭页面
 */
class ExitDiscardListener implements View.OnClickListener {
	private final WriteArticleActivity activity;

	ExitDiscardListener(WriteArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ConfirmDialogs.currentDialog.dismiss();
		activity.autoSave = false;
		activity.finish();
	}
}
