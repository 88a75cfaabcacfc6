package com.teldatix.nn.ui.activity;

import android.view.View;

import com.base.android.common.widget.DropDownMenuView;

/**
 * More menu of GroupNoteDetailActivity: the popup closes, then item 0 shares the note and item 1
 * reports it.
 */
public class MenuItemSelectListener implements DropDownMenuView.OnItemSelectedListener {

    private final GroupNoteDetailActivity activity;

    public MenuItemSelectListener(GroupNoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View parent, View view, int position) {
        activity.popupWindow.dismiss();
        if (position == 0) {
            activity.onShare();
        } else if (position == 1) {
            activity.onReport();
        }
    }
}
