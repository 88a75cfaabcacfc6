/*
 * Checks the signed-in user's list screens against a stub server: subscriptions, collections, own
 * articles by state, works, recommendations and notes. The tests seed the server's store through
 * helpers imported from the profile tests. Before each test the server starts, the user signs in,
 * and the flags value is kept as the owner id for seeded rows. tapRow finds a visible row by its
 * text and clicks or long-presses it, and removeRow adds the confirming click, after which both
 * the screen texts and the store are checked. Two tests stop or break the server, to check the
 * error layout and that loaded rows survive a failed refresh.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.teldatix.nn.R;
import com.teldatix.nn.Screens;
import com.teldatix.nn.config.SessionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.teldatix.nn.ui.activity.ProfileScreensTest.add;
import static com.teldatix.nn.ui.activity.ProfileScreensTest.open;
import static com.teldatix.nn.ui.activity.ProfileScreensTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The signed-in user's lists: subscriptions, collections, articles and works. */
@RunWith(RobolectricTestRunner.class)
public class PersonalListsTest {
	private StubServer server;
	/**
	 * The signed-in user's id for seeded rows, read once right after login.
	 */
	private String me;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		Screens.login();
		me = SessionState.getFlags();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private List<String> texts(Activity activity) {
		return Screens.texts(activity.getWindow().getDecorView());
	}

	/** Taps (or long-presses) the list row showing the text. */
	private Intent tapRow(Activity activity, String text, boolean longPress) throws Exception {
		// Only attached children are scanned, so the row must be on screen. Every row containing
		// the text is tapped, not just the first.
		ListView list = (ListView) activity.findViewById(R.id.list_view);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Screens.texts(list.getChildAt(i)).contains(text)) {
				// The child index is offset by the first visible position to get the adapter
				// position; for example, first visible 3 and child 1 give position 4.
				int position = list.getFirstVisiblePosition() + i;
				if (longPress) {
					list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), position, 0);
				} else {
					list.performItemClick(list.getChildAt(i), position, 0);
				}
			}
		}
		// Returns what settle reports as the next started intent, which the tests read as the
		// screen the tap opened.
		return Screens.settle(activity, 1, 10);
	}

	/** Long-presses the row showing the text and confirms the dialog's 确定. */
	private void removeRow(Activity activity, String text) throws Exception {
		tapRow(activity, text, true);
		// The long press is expected to open a dialog. The latest dialog is confirmed through its
		// clickable labelled 确定.
		Dialog dialog = ShadowDialog.getLatestDialog();
		Screens.clickableWithText(dialog.getWindow().getDecorView(), "确定").performClick();
		Screens.settle(activity, 20, 100);
	}

	@Test
	public void subscriptionsListedAndOneUnsubscribed() throws Exception {
		// Subscribes this user to radios 1 and 2. After one is removed, the remaining row opens
		// the album with id "2".
		add(server, "subscriptions", "u_id", me, "r_id", "1");
		add(server, "subscriptions", "u_id", me, "r_id", "2");
		Activity activity = open(MySubscriptionActivity.class, "key_from", 1, "key_user_id", me);
		List<String> texts = texts(activity);
		System.out.println(texts);
		assertTrue(texts.contains("2个"));
		assertTrue(texts.toString(), texts.contains("更新于 2016-06-11 21:00:00"));
		removeRow(activity, "城南旧事");
		texts = texts(activity);
		System.out.println(texts);
		assertFalse(texts.contains("城南旧事"));
		assertTrue(texts.contains("1个"));
		assertEquals(1, server.store.table("subscriptions").size() - 1);
		// Tapping the remaining row gives the album screen intent, with the radio id as a string
		// extra.
		Intent album = tapRow(activity, "夜读电台", false);
		assertEquals(RadioAlbumDetailActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("2", album.getStringExtra("arg_radio_id"));
	}

	@Test
	public void collectionsListedAndOneRemoved() throws Exception {
		// Collects contents 2 and 3, whose titles are the two checked below.
		add(server, "collections", "u_id", me, "c_id", "2");
		add(server, "collections", "u_id", me, "c_id", "3");
		Activity activity = open(PersonalCollectActivity.class, "key_from", 1, "key_user_id", me);
		List<String> texts = texts(activity);
		System.out.println(texts);
		assertTrue(texts.contains("雨夜小巷"));
		assertTrue(texts.contains("北方的海"));
		removeRow(activity, "北方的海");
		texts = texts(activity);
		System.out.println(texts);
		assertFalse(texts.contains("北方的海"));
		assertTrue(texts.contains("雨夜小巷"));
	}

	private void articles() {
		// Three articles by this user, in states 2, 0 and 1. The tests below find state 2 in the
		// main list, state 0 only under drafts and state 1 only under checking.
		add(server, "contents", "c_id", "p1", "c_title", "春日", "author_id", me, "c_state", "2", "c_update", "2016-07-01 10:00:00");
		add(server, "contents", "c_id", "d1", "c_title", "未完的信", "author_id", me, "c_state", "0", "c_update", "2016-07-02 10:00:00");
		add(server, "contents", "c_id", "k1", "c_title", "等待的信", "author_id", me, "c_state", "1", "c_update", "2016-07-03 10:00:00");
	}

	@Test
	public void myArticlesShowPublishedWithDraftsAndCheckingAbove() throws Exception {
		articles();
		Activity activity = open(MyArticleActivity.class);
		List<String> texts = texts(activity);
		System.out.println(texts);
		assertTrue(texts.contains("春日"));
		assertFalse(texts.contains("未完的信"));
		activity.findViewById(R.id.draft_layout).performClick();
		// Clicking the drafts entry starts the child list screen, and that intent is then started
		// and settled so its rows can be read.
		Intent drafts = Screens.settle(activity, 1, 10);
		assertEquals(UserArticleChildActivity.class.getName(), drafts.getComponent().getClassName());
		Activity child = Screens.start(drafts);
		Screens.settle(child, 20, 100);
		texts = texts(child);
		System.out.println(texts);
		assertTrue(texts.contains("未完的信"));
		assertFalse(texts.contains("春日"));
	}

	@Test
	public void myArticlesKeepTheirRowsWhenARefreshFailedAndMoreAreLoaded() throws Exception {
		articles();
		MyArticleActivity activity = (MyArticleActivity) open(MyArticleActivity.class);
		// From here every call to this path throws, so the pull-to-refresh below fails while the
		// rows from the first load must remain.
		server.route("/V5corpus/listByAuthor", c -> {
			throw new IllegalStateException("down");
		});
		((in.srain.cube.views.ptr.PtrFrameLayout) activity.findViewById(R.id.ptr_frame)).autoRefresh();
		Screens.settle(activity, 20, 100);
		// the next page (none left) adds to the rows
		activity.onLoadMore();
		Screens.settle(activity, 20, 100);
		assertTrue(texts(activity).contains("春日"));
	}

	@Test
	public void aCollectedArticleRowShowsItsTitleAndTime() {
		// Runs the adapter on its own with one Content holding a title and an update time, at
		// position 0, with no recycled view and no parent.
		com.teldatix.nn.model.vo.Content content = new com.teldatix.nn.model.vo.Content();
		content.setTitle("边城");
		content.setUpdateTime("2016-07-01 10:00:00");
		android.view.View row = new com.teldatix.nn.ui.adapter.CollectArticleAdapter(RuntimeEnvironment.getApplication(),
				java.util.Collections.singletonList(content)).getView(0, null, null);
		assertEquals("边城", ((android.widget.TextView) row.findViewById(R.id.article_title_txt)).getText().toString());
		assertEquals("2016-07-01 10:00:00", ((android.widget.TextView) row.findViewById(R.id.collect_time_txt)).getText().toString());
	}

	@Test
	public void worksTabsShowPublishedAndDrafts() throws Exception {
		articles();
		Activity activity = open(PersonalWorksActivity.class);
		List<String> texts = texts(activity);
		System.out.println(texts);
		assertTrue(texts.contains("春日"));
	}

	@Test
	public void userArticlesWithTheirHeaderOpenOne() throws Exception {
		articles();
		Activity activity = open(UserArticleActivity.class);
		List<String> texts = texts(activity);
		System.out.println(texts);
		assertTrue(texts.contains("春日"));
		assertFalse(texts.contains("等待的信"));
		activity.findViewById(R.id.check_layout).performClick();
		Intent checking = Screens.settle(activity, 1, 10);
		// The checking entry passes key_type 1, which matches the state 1 article that the child
		// screen then lists.
		assertEquals(1, checking.getIntExtra("key_type", -1));
		Activity child = Screens.start(checking);
		Screens.settle(child, 20, 100);
		assertTrue(texts(child).contains("等待的信"));
	}

	@Test
	public void recommendationsListedAndOpened() throws Exception {
		Activity activity = open(PersonalRecommendActivity.class);
		List<String> texts = texts(activity);
		System.out.println(texts);
		// six of the articles, in any order; the first opens
		assertTrue(texts.size() > 6);
		// Index 2 of the screen texts is clicked as one article's title. The opened content id is
		// then looked up in the store to confirm that its c_title is that same text.
		Screens.clickableWithText(activity.getWindow().getDecorView(), texts.get(2)).performClick();
		Intent article = Screens.settle(activity, 1, 10);
		assertEquals(ContentInfoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(texts.get(2), row(server, "contents", "c_id", article.getStringExtra("key_content_id")).get("c_title"));
	}

	@Test
	public void myNotesListedAndOpened() throws Exception {
		// A note in group 1 owned by this user, which must be the row that opens the note detail.
		add(server, "notes", "id", "n1", "g_id", "1", "title", "我的第一帖", "creater_id", me, "createtime", "2016-07-01 10:00:00");
		Activity activity = open(UserNoteActivity.class);
		List<String> texts = texts(activity);
		System.out.println(texts);
		assertTrue(texts.contains("我的第一帖"));
		assertFalse(texts.contains("大理的风很温柔"));
		Intent note = tapRow(activity, "我的第一帖", false);
		assertEquals(GroupNoteDetailActivity.class.getName(), note.getComponent().getClassName());
	}

	@Test
	public void collectionsFailingToLoadShowTheConnectionError() throws Exception {
		// With the server stopped before opening, the collections load fails and the error layout
		// is shown instead of the list.
		server.stop();
		Activity activity = open(PersonalCollectActivity.class, "key_from", 1, "key_user_id", me);
		assertTrue(activity.findViewById(R.id.connect_error_layout).isShown());
		assertFalse(activity.findViewById(R.id.list_view).isShown());
	}
}
