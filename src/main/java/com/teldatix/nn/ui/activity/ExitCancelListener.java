package com.teldatix.nn.ui.activity;

import android.view.View;

import com.base.android.common.widget.dialog.ConfirmDialogs;

/**
 * Cancel button of GroupSetActivity's exit dialog: only closes the dialog.
 */
public class ExitCancelListener implements View.OnClickListener {

    public ExitCancelListener(GroupSetActivity activity) {
    }

    @Override
    public void onClick(View v) {
        ConfirmDialogs.currentDialog.dismiss();
    }
}
