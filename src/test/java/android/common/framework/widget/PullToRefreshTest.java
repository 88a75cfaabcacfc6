/*
 * Robolectric tests of ACPullToRefreshView. One test builds the view in code and makes it refresh
 * without a pull. The other wraps a ViewPager and checks that the view reports the page on screen
 * as being at the top. Each test builds the view by hand and calls onFinishInflate, since nothing
 * inflates it from XML.
 */
package android.common.framework.widget;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's pull-to-refresh strip over a list or a pager of pages. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

	/**
	 * A started Activity supplies the Context and, in the second test, the window that the view is
	 * attached to.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Measures and lays out at a fixed 480 by 800, so the views have real sizes without a window.
	 */
	private static void layOut(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	@Test
	public void aViewBuiltInCodeRefreshesAndStopsWithoutAPull() {
		// With null attributes nothing is inflated, so the child is added and onFinishInflate is
		// called by hand.
		ACPullToRefreshView view = new ACPullToRefreshView(activity, null, 0);
		view.addView(new ACScrollMoreListView(activity));
		view.onFinishInflate();
		layOut(view);
		final int[] refreshes = {0};
		// The one-element array lets the lambda count its calls.
		view.setOnRefreshListener(() -> refreshes[0]++);
		// as a title tap does: the listener is told, and stopping closes the strip that no pull opened
		view.doRefresh();
		assertEquals(1, refreshes[0]);
		view.stopRefresh();
	}

	@Test
	public void aPagerIsAtTopOnThePageShownWhateverItsChildOrder() {
		final ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 5;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ACScrollMoreListView page = new ACScrollMoreListView(activity);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object page) {
				container.removeView((View) page);
			}

			@Override
			public boolean isViewFromObject(View view, Object page) {
				return view == page;
			}
		});
		ACPullToRefreshView view = new ACPullToRefreshView(activity, null);
		view.addView(pager);
		view.onFinishInflate();
		activity.setContentView(view);
		// Idling the main looper runs the pending layout, which makes the pager create its pages.
		shadowOf(Looper.getMainLooper()).idle();
		// the pager keeps pages 2 to 4, added as 3, 2, 4: its fourth child is not page 3
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Passes only if the view finds the page on screen rather than taking a child by its
		// index.
		assertTrue(view.isViewAtTop(pager));
	}
}
