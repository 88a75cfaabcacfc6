package com.teldatix.nn.ui.activity;

/**
 * Posted by GroupSetActivity once its views are bound: the first page of members is loaded through
 * the pull-to-refresh frame.
 */
public class InitLoadRunnable implements Runnable {

    private final GroupSetActivity activity;

    public InitLoadRunnable(GroupSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ptrFrame.autoRefresh();
    }
}
