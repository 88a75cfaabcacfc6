package com.teldatix.nn.ui.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull to refresh of the group screens: page 1 is asked for again and marked as a refresh, so the
 * result is merged at the top of the list. The pull starts only when the list is at its top.
 */
public class PtrRefreshHandler extends PtrDefaultHandler {

    private GroupSetActivity groupSetActivity;
    private TaGroupActivity taGroupActivity;

    public PtrRefreshHandler(GroupSetActivity activity) {
        this.groupSetActivity = activity;
    }

    public PtrRefreshHandler(TaGroupActivity activity) {
        this.taGroupActivity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (groupSetActivity != null) {
            groupSetActivity.isRefreshing = true;
            groupSetActivity.loadMembers(1);
        } else {
            taGroupActivity.refreshing = true;
            taGroupActivity.loadGroups(1);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        View list = groupSetActivity != null ? groupSetActivity.memberGrid : taGroupActivity.listView;
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, list, header);
    }
}
