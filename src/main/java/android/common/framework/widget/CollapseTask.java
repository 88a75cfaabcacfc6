package android.common.framework.widget;

import java.util.TimerTask;

/**
 * One step of closing the strip, on the header's timer: both ends move 10 px towards the centre;
 * when they meet, the header is idle again and the next pull can start.
 */
class CollapseTask extends TimerTask {
	private final ACPullToRefreshView.RefreshHeaderView header;

	CollapseTask(ACPullToRefreshView.RefreshHeaderView header) {
		this.header = header;
	}

	@Override
	public void run() {
		header.state = ACPullToRefreshView.RefreshHeaderView.STATE_COLLAPSED;
		int centre = header.width / 2;
		header.indicatorRect.left = Math.min(centre, header.indicatorRect.left + 10);
		header.indicatorRect.right = Math.max(centre, header.indicatorRect.right - 10);
		if (header.indicatorRect.width() == 0) {
			synchronized (header.bubbles) {
				header.spareBubbles.addAll(header.bubbles);
				header.bubbles.clear();
			}
			header.state = ACPullToRefreshView.RefreshHeaderView.STATE_IDLE;
			cancel();
		}
		header.postInvalidate();
	}
}
