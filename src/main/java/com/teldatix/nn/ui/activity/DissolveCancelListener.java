package com.teldatix.nn.ui.activity;

import android.view.View;

import com.base.android.common.widget.dialog.ConfirmDialogs;

/**
 * Cancel button of GroupSetActivity's dissolve dialog: only closes the dialog.
 */
public class DissolveCancelListener implements View.OnClickListener {

    public DissolveCancelListener(GroupSetActivity activity) {
    }

    @Override
    public void onClick(View v) {
        ConfirmDialogs.currentDialog.dismiss();
    }
}
