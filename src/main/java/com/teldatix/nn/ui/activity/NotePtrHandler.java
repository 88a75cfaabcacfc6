package com.teldatix.nn.ui.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull to refresh of GroupNoteDetailActivity: the note and page 1 of its comments are asked for
 * again as a refresh. The pull starts only when the comment list is at its top.
 */
public class NotePtrHandler extends PtrDefaultHandler {

    private final GroupNoteDetailActivity activity;

    public NotePtrHandler(GroupNoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.isRefreshing = true;
        activity.loadComments(1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.listView, header);
    }
}
