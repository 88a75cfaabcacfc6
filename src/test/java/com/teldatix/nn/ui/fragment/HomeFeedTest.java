/*
 * Runs the main screen's home feed against a stub server that is started before each test and
 * stopped after it, with any session logged out so every test begins signed out. main() opens the
 * main screen and lets its first requests finish, tab() finds a tab's view through its fragment
 * tag, and tapRow() scrolls a row into place, taps it and returns the intent that the tap started.
 * The tests cover the first and second pages, the screen each kind of row opens, collecting an
 * article while signed in, pull-to-refresh and the error layout when the server is down.
 */
package com.teldatix.nn.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.AdAction;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.ui.activity.BannerInfoActivity;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.MainActivity;
import com.teldatix.nn.ui.activity.RadioDetailActivity;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;
import com.teldatix.nn.ui.activity.TopicCategoryDetailActivity;
import com.teldatix.nn.ui.activity.TopicInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab (RecommendFragment) and the story tab (StoryFragment) on the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		// Logging out here means a test that signs in, such as the collecting test, does not leave
		// the next test signed in.
		RsxApplication.getInstance().logout();
	}

	@After
	public void tearDown() {
		// Runs after every test, including the ones that have already stopped the server
		// themselves.
		server.stop();
	}

	private FragmentActivity main() throws Exception {
		FragmentActivity main = (FragmentActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// Settling lets the feed's first page arrive, so the list already holds rows when a test
		// reads it.
		Screens.settle(main, 12, 250);
		return main;
	}

	private static View tab(FragmentActivity main, String tag) {
		// A tag with no attached fragment yields null here, and the getView call then throws.
		Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
		return fragment.getView();
	}

	/** Brings the row at this position on screen and taps it; returns the screen it opens. */
	private static Intent tapRow(Activity activity, RecyclerView list, int position) throws Exception {
		// findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
		// is scrolled to and settled before it is looked up.
		list.scrollToPosition(position);
		Screens.settle(activity, 2, 50);
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		// The value of this settle is the intent the tap started, which callers compare with the
		// screen they expect.
		return Screens.settle(activity, 2, 50);
	}

	@Test
	public void feedShowsTheServersItemsAndLoadsTheNextPage() throws Exception {
		FragmentActivity main = main();
		// The home tab is added under the tag "RecommendApp", and its list is the recycler_view
		// inside it.
		RecyclerView list = (RecyclerView) tab(main, "RecommendApp").findViewById(R.id.recycler_view);
		// the banner header, the first ten items and the load-more footer
		assertEquals(12, list.getAdapter().getItemCount());
		// A title from the stub data must be among the texts the list shows.
		assertTrue(Screens.texts(list).contains("外婆的院子"));

		// Position 11 is the load-more footer, so reaching it asks the feed for its second page.
		list.scrollToPosition(11);
		Screens.settle(main, 12, 250);
		// the second page brings the authors and the four topics; no footer after the last page
		assertEquals(1 + 15, list.getAdapter().getItemCount());
		// an author of the authors row, a topic, and the topic's category
		list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.author1_layout).performClick();
		// Row 11 now holds the authors row, and tapping its first author's layout must open that
		// author's home screen.
		assertEquals(AuthorHomeActivity.class.getName(), Screens.settle(main, 2, 50).getComponent().getClassName());
		Intent topic = tapRow(main, list, 12);
		assertEquals(TopicInfoActivity.class.getName(), topic.getComponent().getClassName());
		// Row 12 also carries its category's cover, which opens the category page instead of the
		// topic.
		list.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.category_cover_img).performClick();
		assertEquals(TopicCategoryDetailActivity.class.getName(), Screens.settle(main, 2, 50).getComponent().getClassName());
	}

	@Test
	public void eachKindOfItemOpensItsScreen() throws Exception {
		FragmentActivity main = main();
		RecyclerView list = (RecyclerView) tab(main, "RecommendApp").findViewById(R.id.recycler_view);

		// Position 0 is the banner header, so row 1 is the first feed item, and it opens the
		// content screen with id "1".
		Intent article = tapRow(main, list, 1);
		assertEquals(ContentInfoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1", article.getStringExtra(ContentInfoActivity.KEY_CONTENT_ID));
		// Row 5 opens the same content screen but carries the TYPE_MULTI content type, with 0 as
		// the fallback if the extra is missing.
		Intent fm = tapRow(main, list, 5);
		assertEquals("5", fm.getStringExtra(ContentInfoActivity.KEY_CONTENT_ID));
		assertEquals(ContentInfoActivity.TYPE_MULTI, fm.getIntExtra(ContentInfoActivity.KEY_CONTENT_TYPE, 0));
		// Row 8 is an album and row 9 a radio item, and each opens its own detail screen.
		Intent album = tapRow(main, list, 8);
		assertEquals(ReadAlbumDetailActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("1", album.getStringExtra("key_album_id"));
		Intent radio = tapRow(main, list, 9);
		assertEquals(RadioDetailActivity.class.getName(), radio.getComponent().getClassName());

		// The banner lives in the header at position 0, so the list is scrolled back up before its
		// pager is looked up.
		list.scrollToPosition(0);
		Screens.settle(main, 2, 50);
		ViewPager banners = (ViewPager) list.findViewById(R.id.circle_page);
		// The pager's first child is found again through its tag and clicked.
		banners.findViewWithTag(banners.getChildAt(0).getTag()).performClick();
		Intent banner = Screens.settle(main, 2, 50);
		// The banner's action travels as a parcelable AdAction, and its set carries the album
		// title checked next.
		assertEquals(BannerInfoActivity.class.getName(), banner.getComponent().getClassName());
		// the banner's article with the album it belongs to
		assertEquals("城南旧事", ((AdAction) banner.getParcelableExtra(BannerInfoActivity.KEY_ACTION)).getSet().getTitle());
	}

	@Test
	public void signedInUserCollectsAnArticleFromTheFeed() throws Exception {
		// The user id is read after signing in so the stored collection can be matched to this
		// user.
		Screens.login();
		String me = SessionState.getInstance().getUserId();
		FragmentActivity main = main();
		RecyclerView list = (RecyclerView) tab(main, "RecommendApp").findViewById(R.id.recycler_view);
		list.scrollToPosition(2);
		Screens.settle(main, 2, 50);
		// Row 2 is an article, and its count view is also what the user taps to collect it.
		TextView heart = (TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.collect_num_tv);
		heart.performClick();
		Screens.settle(main, 8, 250);
		boolean kept = false;
		// Every stored collection is scanned, and ids are compared through String.valueOf so that
		// numeric and string values both match; a row with this user's u_id and c_id "2" proves
		// the tap reached the server.
		for (Map<String, Object> row : server.store.table("collections")) {
			kept |= me.equals(String.valueOf(row.get("u_id"))) && "2".equals(String.valueOf(row.get("c_id")));
		}
		assertTrue(kept);
		// After the server accepts the collection, the count text must read "1".
		assertEquals("1", heart.getText().toString());
	}

	@Test
	public void pullToRefreshShowsWhatTheServerAddedSince() throws Exception {
		FragmentActivity main = main();
		// Copying the first contents row keeps all its other fields, so the new item differs only
		// in its id and title, and inserting it at index 0 makes it the newest.
		Map<String, Object> row = new LinkedHashMap<String, Object>(server.store.table("contents").get(0));
		row.put("c_id", "77");
		row.put("c_title", "新的一篇");
		server.store.table("contents").add(0, row);
		((PtrFrameLayout) tab(main, "RecommendApp").findViewById(R.id.ptr_frame)).autoRefresh();
		// autoRefresh starts the same reload that pulling down the frame would.
		Screens.settle(main, 12, 250);
		// The list is looked up again after the refresh rather than reused from before it.
		RecyclerView list = (RecyclerView) tab(main, "RecommendApp").findViewById(R.id.recycler_view);
		list.scrollToPosition(0);
		Screens.settle(main, 2, 50);
		assertTrue(Screens.texts(list).contains("新的一篇"));
	}

	@Test
	public void feedThatFailsToLoadShowsTheErrorLayout() throws Exception {
		// Stopping the server before the main screen opens makes the feed's first request fail.
		server.stop();
		FragmentActivity main = main();
		assertEquals(View.VISIBLE, tab(main, "RecommendApp").findViewById(R.id.connect_error_layout).getVisibility());
	}
}
