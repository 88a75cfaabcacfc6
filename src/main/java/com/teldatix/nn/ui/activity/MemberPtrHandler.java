package com.teldatix.nn.ui.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull to refresh of GroupMemberManageActivity: page 1 of the members is asked for again as a
 * refresh. The pull starts only when the member grid is at its top.
 */
public class MemberPtrHandler extends PtrDefaultHandler {

    private final GroupMemberManageActivity activity;

    public MemberPtrHandler(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.isRefreshing = true;
        activity.loadMembers(1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.memberGrid, header);
    }
}
