package com.teldatix.nn.ui.activity;

import android.view.View;

import com.teldatix.nn.model.vo.UserInfo;

/**
 * Title bar button of GroupMemberManageActivity: every member selected in the grid is removed from
 * the group, one request each. Nothing is sent while none is selected.
 */
public class MoveMemberClickListener implements View.OnClickListener {

    private final GroupMemberManageActivity activity;

    public MoveMemberClickListener(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.members != null) {
            for (UserInfo member : activity.members) {
                if (member.isSelect()) {
                    activity.removeMember(member.getUserId());
                }
            }
        }
    }
}
