/*
 * Tests the pictures screen, MyPicActivity_, started by class name. With user 1 signed in, the
 * first pager page's grid opens a published picture and the second page's grid opens one under
 * review, both in CommPicBrowseAlbumActivity. Signed out, the screen shows its empty notice.
 * openFirstPicture moves the pager to a page, finds that page's grid with the recursive find, taps
 * its only cell and starts the intent that the tap recorded.
 */
package com.teldatix.nn.usersys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.common.framework.ACBaseApplication;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quararex.starapp.app.rsxapp.rsxcommon.activity.CommPicBrowseAlbumActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;
import com.teldatix.nn.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** 我的相片 (MyPicActivity_): the user's published pictures and those under review, each opened. */
@RunWith(RobolectricTestRunner.class)
public class UserPicTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		// Pieces are added before every test, the empty case included. So the empty notice comes
		// from being signed out, not from an empty store.
		UserWriteTest.addPieces(server);
	}

	@After
	public void tearDown() {
		((UserSession) ACBaseApplication.getServiceManager().getService(AccountService.class)).setUser(null);
		server.stop();
	}

	private static Activity openPhotos() throws Exception {
		Activity activity = Screens.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.quararex.starapp.app.rsxapp.usersys.activity.MyPicActivity_"));
		Screens.settle(activity, 10, 100);
		return activity;
	}

	/** The grid of the page in front, tapped at its first picture: the picture screen it opens, started. */
	private static Activity openFirstPicture(Activity activity, int page) throws Exception {
		ViewPager pager = (ViewPager) activity.findViewById(activity.getResources().getIdentifier("comm_viewpager", "id",
				activity.getPackageName()));
		pager.setCurrentItem(page);
		Screens.settle(activity, 10, 100);
		GridView grid = null;
		// ViewPager keeps nearby pages as children too, so the first grid found anywhere might
		// belong to another page. The page in front is the child whose left edge equals scrollX:
		// with page 1 in front and a width of W, scrollX is W, and so is that page's left.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				grid = find(pager.getChildAt(i));
			}
		}
		assertEquals(1, grid.getAdapter().getCount());
		// Each page is expected to hold exactly one picture. Tapping cell 0 should start the album
		// screen, checked by class name.
		Screens.tap(grid.getChildAt(0));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommPicBrowseAlbumActivity.class.getName(), next.getComponent().getClassName());
		// The picture screen is started so that its texts can be read.
		return Screens.start(next);
	}

	/**
	 * Searches depth first and returns the first GridView found in child order, or null if the
	 * subtree has none.
	 */
	private static GridView find(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GridView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void publishedAndReviewedPicturesAreListedAndOpened() throws Exception {
		UserWriteTest.signIn(server, "1");
		Activity activity = openPhotos();
		List<String> texts = Screens.texts(openFirstPicture(activity, 0).getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("黄昏的湖", "湖面上最后一点光。", "已发布")));
		texts = Screens.texts(openFirstPicture(activity, 1).getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("清晨的菜市", "审核中")));
	}

	@Test
	public void withoutPicturesThePageSaysSo() throws Exception {
		Activity activity = openPhotos();
		assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("你还没有成功发布过照片"));
	}
}
