package com.teldatix.nn.ui.activity;

import android.view.View;

import com.base.android.common.widget.dialog.ConfirmDialogs;

/**
 * Confirm button of GroupSetActivity's exit dialog: closes the dialog and sends the exit request.
 */
public class ExitConfirmListener implements View.OnClickListener {

    private final GroupSetActivity activity;

    public ExitConfirmListener(GroupSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialogs.currentDialog.dismiss();
        activity.exitGroup();
    }
}
