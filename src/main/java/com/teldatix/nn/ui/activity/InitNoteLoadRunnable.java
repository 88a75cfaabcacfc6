package com.teldatix.nn.ui.activity;

/**
 * Posted by GroupNoteDetailActivity once its views are bound: the note and its first page of
 * comments are loaded through the pull-to-refresh frame.
 */
public class InitNoteLoadRunnable implements Runnable {

    private final GroupNoteDetailActivity activity;

    public InitNoteLoadRunnable(GroupNoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ptrFrame.autoRefresh();
    }
}
