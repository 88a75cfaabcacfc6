/*
 * Exercises the moment screens under Robolectric against a stub server. The tests seed the
 * server's in-memory store and then inspect it to see what the app wrote. Each test starts the
 * server signed out and signs in only where it needs to. The helpers open a screen from string
 * extra pairs, find the first visible view with an id so taps land on what a user could see, and
 * build and look up store rows. Results are read both from the screen's texts and from tables such
 * as moments, comments, goods and events.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.config.SessionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Moments: the moments tab, the dynamic page, a moment's detail, writing one and one user's moments. */
@RunWith(RobolectricTestRunner.class)
public class MomentScreensTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		// Starting signed out means every test sees the signed-out behaviour unless it calls login
		// first.
		RsxApplication.getInstance().logout();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String me() {
		// Reads the session at call time, so it gives whoever is signed in at that moment. Tests
		// use it to seed and find rows owned by the signed-in user.
		return SessionState.getInstance().getUserId();
	}

	/**
	 * Extras are read as name, value pairs of strings, so an odd count throws on the last name.
	 * The started screen is settled before it is returned.
	 */
	private Activity open(Class<? extends Activity> type, String... extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		Activity activity = Screens.start(intent);
		Screens.settle(activity, 20, 150);
		return activity;
	}

	private static List<String> texts(Activity activity) {
		return Screens.texts(activity.getWindow().getDecorView());
	}

	/** The first shown view with the id, in layout order. */
	private static View shown(View view, int id) {
		// A hidden view ends the search for its whole subtree, so an id inside a gone or invisible
		// parent is never returned.
		if (!view.isShown()) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		// Children are searched depth first in index order, so the first match in layout order
		// wins. With two rows that each have a delete control, the upper one is returned.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shown(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Builds a store row from key, value pairs in order but adds it nowhere; each caller picks the
	 * table and the index.
	 */
	private Map<String, Object> row(Object... pairs) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	private Map<String, Object> find(String table, String key, Object value) {
		for (Map<String, Object> row : server.store.table(table)) {
			// Both sides go through String.valueOf, so a stored number 7 matches the text "7" and
			// a missing key reads as "null". It returns the first matching row, or null if none
			// matches.
			if (String.valueOf(value).equals(String.valueOf(row.get(key)))) {
				return row;
			}
		}
		return null;
	}

	/** The main screen's discover tab, on its moments page. */
	private FragmentActivity momentsTab() throws Exception {
		// Starts the main screen, clicks the fifth child of the bottom bar, then the clickable
		// labelled 动态, settling after each step, to reach the moments list.
		FragmentActivity main = (FragmentActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Screens.settle(main, 4, 250);
		((ViewGroup) main.findViewById(R.id.home_bottom_layout)).getChildAt(4).performClick();
		Screens.settle(main, 10, 150);
		Screens.clickableWithText(main.getWindow().getDecorView(), "动态").performClick();
		Screens.settle(main, 20, 150);
		return main;
	}

	@Test
	public void signedOutALikeAsksForLogin() throws Exception {
		FragmentActivity main = momentsTab();
		// Comparing the goods table size before and after the tap shows that the signed-out like
		// wrote nothing.
		int goods = server.store.table("goods").size();
		shown(main.getWindow().getDecorView(), R.id.moment_item_like_str_tv).performClick();
		assertEquals(LoginActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(goods, server.store.table("goods").size());
	}

	@Test
	public void momentsTabListsMomentsLikesOneAndOpensIt() throws Exception {
		Screens.login();
		// Adds ten moments with ids 70 to 79 by user 3 to the store's own moments, which is enough
		// to need a second page.
		for (int i = 0; i < 10; i++) {
			server.store.table("moments").add(row("id", "7" + i, "title", "旧事" + i, "creater_id", "3", "createtime", "2016-05-01 08:00:00"));
		}
		FragmentActivity main = momentsTab();
		assertTrue(texts(main).contains("今天读完了《城南旧事》"));

		// the first row is moment 1, liked once before
		TextView like = (TextView) shown(main.getWindow().getDecorView(), R.id.moment_item_like_str_tv);
		assertEquals("1", like.getText().toString());
		// One tap both writes a goods row for this user and raises the shown count from 1 to 2.
		like.performClick();
		Screens.settle(main, 10, 150);
		assertNotNull(find("goods", "u_id", me()));
		assertEquals("2", like.getText().toString());
		// its author hears of it in the dynamic page
		assertEquals(6, server.store.table("events").get(0).get("type"));

		ListView list = (ListView) main.findViewById(R.id.list_view);
		// Position 0 is the first moment, so the started intent carries moment id "1".
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MomentDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("key_moment_id"));

		// ten a page: the last row in sight loads the other two
		assertEquals(10, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		// Selecting index 9 brings the tenth row into view. The wrapped adapter behind the header
		// adapter then grows from 10 to 12 rows.
		list.setSelection(9);
		Screens.settle(main, 20, 150);
		assertEquals(12, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void dynamicPageAsksForLoginThenOpensMomentArticleAndComments() throws Exception {
		// Opened while still signed out and before any event rows are added.
		Activity page = open(DynamicActivity.class);
		// signed out: the official account's tip and the login link
		assertTrue(texts(page).contains("登录后可以看到关注和评论你的消息"));
		assertTrue(texts(page).contains("夜航船"));

		Screens.login();
		List<Map<String, Object>> events = server.store.table("events");
		// Each insert at index 0 goes in front of the one before, so the list order becomes 93,
		// 92, 91: a moment post, an article comment and an article collect.
		events.add(0, row("id", "91", "type", 1, "msg", "收藏了文章", "time", "2016-06-10 12:00:00", "actionuser_id", "2", "aimuser_id", me(), "c_id", "1"));
		events.add(0, row("id", "92", "type", 2, "msg", "评论了文章", "time", "2016-06-10 12:00:00", "actionuser_id", "2", "aimuser_id", me(), "c_id", "1"));
		events.add(0, row("id", "93", "type", 28, "msg", "发布了瞬间", "time", "2016-06-10 12:00:00", "actionuser_id", "2", "aimuser_id", me(), "n_id", "1"));
		page = open(DynamicActivity.class);
		assertTrue(texts(page).contains("发布了瞬间"));
		assertFalse(texts(page).contains("登录后可以看到关注和评论你的消息"));

		ListView list = (ListView) page.findViewById(R.id.scroll);
		// Aligned with that order: row 0 (type 28, n_id 1) opens the moment detail, row 1 (type 2)
		// the article comments, and row 2 (type 1) the article itself.
		String[] screens = {MomentDetailActivity.class.getName(), ArticleCommentActivity.class.getName(), ContentInfoActivity.class.getName()};
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(list.getChildAt(i), i, i);
			Intent next = shadowOf(page).getNextStartedActivity();
			assertEquals(screens[i], next.getComponent().getClassName());
		}
	}

	@Test
	public void userMomentsWithTheServerDownShowTheConnectError() throws Exception {
		// Stopping the server before the screen opens makes its first load fail.
		server.stop();
		Activity none = open(UserMomentActivity.class, "key_user_id", "2");
		assertEquals(View.VISIBLE, none.findViewById(R.id.connect_error_layout).getVisibility());
	}

	@Test
	public void aCommentOnOnesMomentOpensTheDetailReadyToReply() throws Exception {
		Screens.login();
		// Moment 99 owned by this user, comment 98 on it and event 97 pointing at both are
		// inserted at index 0, so they are the top rows.
		server.store.table("moments").add(0, row("id", "99", "title", "我的一天", "creater_id", me(), "createtime", "2016-06-08 08:00:00"));
		server.store.table("comments").add(0, row("m_id", "98", "kind", "moment", "target", "99", "m_word", "真好", "talker_id", "2", "m_createtime", "2016-06-08 09:00:00"));
		server.store.table("events").add(0, row("id", "97", "type", 7, "msg", "评论了你的瞬间", "time", "2016-06-08 09:00:00", "actionuser_id", "2", "aimuser_id", me(), "n_id", "99", "mc_id", "98"));
		Activity page = open(DynamicActivity.class);
		assertTrue(texts(page).contains("真好"));
		ListView list = (ListView) page.findViewById(R.id.scroll);
		list.performItemClick(list.getChildAt(0), 0, 0);

		Activity detail = Screens.start(shadowOf(page).getNextStartedActivity());
		Screens.settle(detail, 20, 150);
		TextView edit = (TextView) detail.findViewById(R.id.comment_edt);
		// The reply field starts prefilled with the commenter's name in @name： form. The typed
		// reply keeps that prefix, and only the text after it is stored as m_word.
		assertEquals("@青禾：", edit.getText().toString());
		edit.setText("@青禾：谢谢");
		detail.findViewById(R.id.submit_btn).performClick();
		Screens.settle(detail, 20, 150);
		Map<String, Object> reply = find("comments", "m_word", "谢谢");
		// The stored reply links back to comment 98 through fa_id. String.valueOf lets the check
		// pass whether the store holds it as a number or as text.
		assertEquals("98", String.valueOf(reply.get("fa_id")));
	}

	@Test
	public void momentDetailRefusesEmptyCommentPostsOneAndDeletesIt() throws Exception {
		Screens.login();
		Activity detail = open(MomentDetailActivity.class, "key_moment_id", "1");
		assertTrue(texts(detail).contains("今天读完了《城南旧事》"));
		assertTrue(texts(detail).contains("我也喜欢这本"));
		assertTrue(texts(detail).contains("2016-06-05 22:00:00"));

		// Counting comments before the empty submit shows that the refusal sent nothing.
		int comments = server.store.table("comments").size();
		detail.findViewById(R.id.submit_btn).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		Screens.settle(detail, 4, 100);
		assertEquals(comments, server.store.table("comments").size());

		((TextView) detail.findViewById(R.id.comment_edt)).setText("边城也好看");
		detail.findViewById(R.id.submit_btn).performClick();
		Screens.settle(detail, 20, 150);
		Map<String, Object> posted = find("comments", "m_word", "边城也好看");
		assertEquals("moment", posted.get("kind"));
		assertTrue(texts(detail).contains("边城也好看"));
		// The count label shows (2) once the new comment joins the one already listed.
		assertTrue(texts(detail).contains("(2)"));

		// shown picks the first visible delete control in layout order. No confirm dialog is
		// clicked here, and the comment leaves both the store and the screen.
		shown(detail.getWindow().getDecorView(), R.id.delete_tv).performClick();
		Screens.settle(detail, 10, 150);
		assertNull(find("comments", "m_word", "边城也好看"));
		assertFalse(texts(detail).contains("边城也好看"));
	}

	@Test
	public void momentDetailOfAMissingMomentCloses() throws Exception {
		// Id 999 has no row in the store, so the screen shows its missing-content toast and
		// finishes itself.
		Activity detail = open(MomentDetailActivity.class, "key_moment_id", "999");
		assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void writeMomentRefusesEmptyThenPublishesTextAndPicture() throws Exception {
		Screens.login();
		FragmentActivity write = (FragmentActivity) open(WriteMomentActivity.class);
		// The moments count taken here shows that the refused empty publish added no row.
		int moments = server.store.table("moments").size();
		write.findViewById(R.id.publish_tv).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(moments, server.store.table("moments").size());

		// a picture from the album, cropped: the gallery and the cropper answer as on a device
		write.findViewById(R.id.upload_pic_tv).performClick();
		Screens.settle(write, 2, 50);
		DialogFragment picker = (DialogFragment) write.getSupportFragmentManager().findFragmentByTag("selectPic");
		picker.getDialog().findViewById(R.id.album_btn).performClick();
		// The album button starts an activity for result, and its intent is kept so the result can
		// be delivered back to it.
		Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
		// Writes a 90 by 50 PNG into app storage, whose file Uri is returned as the album result.
		File picture = new File(write.getFilesDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(90, 50, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// Receiving the album result makes the screen start a crop request, and that intent is
		// taken next.
		Intent crop = shadowOf(write).getNextStartedActivityForResult().intent;
		Uri cropped = crop.getParcelableExtra("output");
		// No cropper runs, so the test creates the directory of the crop's output Uri and copies
		// the picture there. It then returns RESULT_OK with no data.
		new File(cropped.getPath()).getParentFile().mkdirs();
		Files.copy(picture.toPath(), new File(cropped.getPath()).toPath());
		shadowOf(write).receiveResult(crop, Activity.RESULT_OK, null);

		((TextView) write.findViewById(R.id.moment_edt)).setText("窗外下雨了");
		write.findViewById(R.id.publish_tv).performClick();
		Screens.settle(write, 20, 150);
		assertTrue(write.isFinishing());
		// The newly published moment is expected at index 0 of the table.
		Map<String, Object> moment = server.store.table("moments").get(0);
		assertEquals("窗外下雨了", moment.get("title"));
		assertEquals(me(), String.valueOf(moment.get("creater_id")));
		assertNotNull(moment.get("notejpg"));

		// then it is in the user's own moments, under today
		Activity mine = open(UserMomentActivity.class, "key_user_id", me());
		assertTrue(texts(mine).contains("我的瞬间"));
		assertTrue(texts(mine).contains("窗外下雨了"));
		assertTrue(texts(mine).contains("今天"));
	}

	@Test
	public void userMomentsLabelEachDayAndDeleteOnesOwn() throws Exception {
		// Shows user 2's moments, so the title and day labels are those for another user.
		Activity theirs = open(UserMomentActivity.class, "key_user_id", "2");
		assertTrue(texts(theirs).contains("Ta的瞬间"));
		assertTrue(texts(theirs).contains("今天读完了《城南旧事》"));
		assertTrue(texts(theirs).contains("05\n六月"));

		Screens.login();
		// Moment 82 is inserted after 81, both at index 0, so 82 comes first and its delete
		// control is the first one shown.
		server.store.table("moments").add(0, row("id", "81", "title", "第一条", "creater_id", me(), "createtime", "2016-07-09 08:00:00"));
		server.store.table("moments").add(0, row("id", "82", "title", "第二条", "creater_id", me(), "createtime", "2016-07-09 09:00:00"));
		Activity mine = open(UserMomentActivity.class, "key_user_id", me());
		// two on one day: the day shows once
		List<String> texts = texts(mine);
		// Equal first and last index means the day label occurs at most once, even though two
		// moments share that day.
		assertEquals(texts.indexOf("09\n七月"), texts.lastIndexOf("09\n七月"));
		assertTrue(texts.contains("第一条"));

		shown(mine.getWindow().getDecorView(), R.id.delete_tv).performClick();
		// Deleting asks for confirmation first, and the current confirm dialog's positive button
		// is clicked.
		ConfirmDialogs.currentDialog.getPositiveButton().performClick();
		Screens.settle(mine, 10, 150);
		assertNull(find("moments", "id", "82"));
		assertFalse(texts(mine).contains("第二条"));
		assertTrue(texts(mine).contains("第一条"));
		// a long press asks too
		ListView list = (ListView) mine.findViewById(R.id.list_view);
		// With 82 gone, row 0 is moment 81. The long-press listener is called directly, and its
		// confirm removes 81 as well.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ConfirmDialogs.currentDialog.getPositiveButton().performClick();
		Screens.settle(mine, 10, 150);
		assertNull(find("moments", "id", "81"));
	}

	@Test
	public void userWithoutMomentsShowsNoData() throws Exception {
		// User 1 has no moment rows in the store, so the screen falls back to the no-data layout.
		Activity none = open(UserMomentActivity.class, "key_user_id", "1");
		assertEquals(View.VISIBLE, none.findViewById(R.id.no_data_layout).getVisibility());
	}
}
