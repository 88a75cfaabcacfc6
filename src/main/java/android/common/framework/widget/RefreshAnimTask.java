package android.common.framework.widget;

import java.util.Iterator;
import java.util.TimerTask;

/**
 * One frame of the refreshing strip, on the header's timer: every 20 frames a bubble sets off from
 * the left, each bubble moves and speeds up, and one past the right edge goes back to the spares.
 */
class RefreshAnimTask extends TimerTask {
	private final ACPullToRefreshView.RefreshHeaderView header;

	RefreshAnimTask(ACPullToRefreshView.RefreshHeaderView header) {
		this.header = header;
	}

	@Override
	public void run() {
		synchronized (header.bubbles) {
			if (header.counter.getAndIncrement() % 20 == 0) {
				ACPullToRefreshView.RefreshHeaderView.Bubble bubble = header.spareBubbles.isEmpty()
						? header.new Bubble() : header.spareBubbles.remove(0);
				bubble.reset(header.width, header.height / 4);
				header.bubbles.add(bubble);
			}
			for (Iterator<ACPullToRefreshView.RefreshHeaderView.Bubble> it = header.bubbles.iterator(); it.hasNext(); ) {
				ACPullToRefreshView.RefreshHeaderView.Bubble bubble = it.next();
				bubble.step();
				bubble.accelerate();
				if (!bubble.active) {
					it.remove();
					header.spareBubbles.add(bubble);
				}
			}
		}
		header.postInvalidate();
	}
}
