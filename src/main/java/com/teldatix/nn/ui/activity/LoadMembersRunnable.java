package com.teldatix.nn.ui.activity;

/**
 * Posted by GroupMemberManageActivity once its views are bound: the first page of members is
 * loaded through the pull-to-refresh frame.
 */
public class LoadMembersRunnable implements Runnable {

    private final GroupMemberManageActivity activity;

    public LoadMembersRunnable(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ptrFrame.autoRefresh();
    }
}
