/*
 * Triggers the group list's pull-to-refresh from code, so its handler loads the first page as a
 * manual pull would.
 */
package com.teldatix.nn.ui.activity;

/**
 * 小组列表页打开后自动下拉刷新一次（布局完成后由 ptrFrame.post 执行）
 */
class RefreshRunnable implements Runnable {
    private final TaGroupActivity activity;

    RefreshRunnable(TaGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ptrFrame.autoRefresh();
    }
}
