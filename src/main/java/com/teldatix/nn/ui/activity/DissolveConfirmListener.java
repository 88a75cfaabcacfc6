package com.teldatix.nn.ui.activity;

import android.view.View;

import com.base.android.common.widget.dialog.ConfirmDialogs;

/**
 * Confirm button of GroupSetActivity's dissolve dialog: closes the dialog and sends the dissolve request.
 */
public class DissolveConfirmListener implements View.OnClickListener {

    private final GroupSetActivity activity;

    public DissolveConfirmListener(GroupSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialogs.currentDialog.dismiss();
        activity.dissolveGroup();
    }
}
