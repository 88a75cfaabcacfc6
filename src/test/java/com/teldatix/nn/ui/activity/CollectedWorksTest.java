/*
 * Tests the collected-works screens under Robolectric, each against a StubServer with a freshly
 * signed-in user whose id is kept in me. add inserts rows at the front of a table, so get(0) reads
 * them. Tests keep the returned maps and assert on fields the server is expected to change in
 * place, such as co_id and title. When a tap starts another screen, tap hands back the intent; the
 * test starts that screen itself and relays its result with receiveResult. Dialogs are reached
 * through ShadowDialog.getLatestDialog or ConfirmDialogs.currentDialog.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.Album2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collected works: chosen when publishing, created, filled with articles, shown, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CollectedWorksTest {
	private StubServer server;
	/**
	 * The current user's id, written as creater_id or author_id so the added rows count as this
	 * user's.
	 */
	private String me;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		RsxApplication.getInstance().logout();
		// Logging in after the logout gives every test the same signed-in user.
		Screens.login();
		me = SessionState.getInstance().getCurrentUserId();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds a row from alternating keys and values. An odd count throws
	 * ArrayIndexOutOfBoundsException on the last key, and a non-String key fails the cast. The
	 * returned map is the same object placed in the table.
	 */
	private Map<String, Object> add(String table, Object... pairs) {
		Map<String, Object> row = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		server.store.table(table).add(0, row);
		return row;
	}

	/**
	 * The id goes in as a long extra; callers pass ints such as 700, which are widened to long.
	 */
	private Activity open(Class<? extends Activity> type, long worksId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("key_collected_works_id", worksId);
		Activity activity = Screens.start(intent);
		Screens.settle(activity, 30, 100);
		return activity;
	}

	/**
	 * Fails if the view is missing; returns what Screens.settle gives back, the intent tests start
	 * when the click opened another screen.
	 */
	private Intent tap(Activity activity, View view) throws Exception {
		assertNotNull(view);
		view.performClick();
		return Screens.settle(activity, 20, 100);
	}

	/**
	 * Root view of the latest dialog, searched for the more menu's buttons.
	 */
	private View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private List<String> texts(Activity activity) {
		return Screens.texts(activity.getWindow().getDecorView());
	}

	@Test
	public void choosingWhenPublishingCreatesOneAndPublishesIntoTheChecked() throws Exception {
		add("corpuses", "id", "700", "title", "旧信", "info", "以前写的信", "creater_id", me, "createtime", "2016-06-01 10:00:00");
		Intent publishing = new Intent(RuntimeEnvironment.getApplication(), WriteContentPublishActivity.class)
				.putExtra("key_title", "秋天的信").putExtra("key_content", "秋天来了。").putExtra("key_category_id", 1L);
		Activity publish = Screens.start(publishing);
		Screens.settle(publish, 20, 100);
		// The returned intent is the selection screen's, started here by hand.
		Intent choosing = tap(publish, publish.findViewById(R.id.collected_works_tag_tv));
		Activity select = Screens.start(choosing);
		Screens.settle(select, 30, 100);
		assertTrue(texts(select).contains("旧信"));
		// 旧信 was added for this user, while 童年 must not be offered here.
		assertFalse(texts(select).contains("童年"));

		tap(select, select.findViewById(R.id.title_bar_right_btn));
		Dialog create = ShadowDialog.getLatestDialog();
		// Confirming with no name is refused by a toast before anything is stored.
		tap(select, create.findViewById(R.id.confirm_btn));
		assertEquals("请填写文集名称", ShadowToast.getTextOfLatestToast());
		((TextView) create.findViewById(R.id.title_edt)).setText("新的文集");
		((TextView) create.findViewById(R.id.desc_edt)).setText("简介");
		// With a name and a description, the new works row lands at the front of corpuses.
		tap(select, create.findViewById(R.id.confirm_btn));
		assertEquals("新的文集", server.store.table("corpuses").get(0).get("title"));
		Screens.settle(select, 30, 100);
		assertTrue(texts(select).contains("新的文集"));

		// Tapping 旧信 checks it; back then finishes the screen with the chosen Album2, id 700,
		// under collected_works.
		tap(select, Screens.clickableWithText(select.getWindow().getDecorView(), "旧信"));
		Screens.pressBack(select);
		assertTrue(select.isFinishing());
		Album2 chosen = (Album2) shadowOf(select).getResultIntent().getSerializableExtra("collected_works");
		assertEquals(700L, chosen.getId());

		// the story is published into the chosen one
		shadowOf(publish).receiveResult(choosing, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// After receiveResult the tag shows the chosen name, and publishing stores the article
		// with co_id 700 and its title.
		assertEquals("旧信", ((TextView) publish.findViewById(R.id.collected_works_tag_tv)).getText().toString());
		tap(publish, publish.findViewById(R.id.title_bar_publish_btn));
		assertEquals("700", server.store.table("contents").get(0).get("co_id"));
		assertEquals("秋天的信", server.store.table("contents").get(0).get("c_title"));
	}

	@Test
	public void notAddingTakesTheArticleOutOfTheOneItWasIn() throws Exception {
		add("corpuses", "id", "700", "title", "旧信", "info", "以前写的信", "creater_id", me, "createtime", "2016-06-01 10:00:00");
		Map<String, Object> article = add("contents", "c_id", "800", "c_title", "给妈妈的信", "c_state", "0", "author_id", me, "co_id", "700");
		Activity select = Screens.start(new Intent(RuntimeEnvironment.getApplication(), WriteCollectedWorksSelectActivity.class)
				.putExtra("key_check_id", 700L).putExtra("key_article_id", "800"));
		Screens.settle(select, 30, 100);
		tap(select, select.findViewById(R.id.not_add_tv));
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
		// Cancelling through not_add_tv also clears the article's co_id, seen through the same
		// map.
		assertNull(article.get("co_id"));
	}

	@Test
	public void addsMyArticlesToItsPage() throws Exception {
		add("corpuses", "id", "700", "title", "旧信", "info", "以前写的信", "creater_id", me, "createtime", "2016-06-01 10:00:00");
		// Both articles are this user's and in state 2; the page still shows its empty text before
		// either is added.
		Map<String, Object> other = add("contents", "c_id", "801", "c_title", "给爸爸的信", "c_state", "2", "author_id", me, "cate_id", "1");
		Map<String, Object> article = add("contents", "c_id", "800", "c_title", "给妈妈的信", "c_state", "2", "author_id", me, "cate_id", "1");
		Activity page = open(CollectedWorksInfoActivity.class, 700);
		assertTrue(texts(page).contains("旧信"));
		assertTrue(texts(page).contains("文集里还没有文章"));

		// bottom_layout gives the add screen's intent, started by hand.
		Activity adding = Screens.start(tap(page, page.findViewById(R.id.bottom_layout)));
		Screens.settle(adding, 30, 100);
		tap(adding, Screens.clickableWithText(adding.getWindow().getDecorView(), "给妈妈的信"));
		tap(adding, Screens.clickableWithText(adding.getWindow().getDecorView(), "给爸爸的信"));
		// Both articles are tapped to select them, then the right title button adds them and
		// finishes; each row's co_id becomes 700.
		tap(adding, adding.findViewById(R.id.title_bar_right_tv));
		assertTrue(adding.isFinishing());
		assertEquals("700", article.get("co_id"));
		assertEquals("700", other.get("co_id"));

		// The add screen's own intent stands in for the request, with no data intent; the page is
		// then expected to list the article.
		shadowOf(page).receiveResult(adding.getIntent(), shadowOf(adding).getResultCode(), null);
		Screens.settle(page, 30, 100);
		assertTrue(texts(page).contains("给妈妈的信"));

		// taken out again from its row
		View row = Screens.clickableWithText(page.getWindow().getDecorView(), "给妈妈的信");
		// remove_tv is looked up inside that article's row; 确定 on the confirm dialog clears its
		// co_id and drops only that row.
		tap(page, row.findViewById(R.id.remove_tv));
		tap(page, Screens.clickableWithText(ConfirmDialogs.currentDialog.getWindow().getDecorView(), "确定"));
		assertNull(article.get("co_id"));
		assertFalse(texts(page).contains("给妈妈的信"));
		assertTrue(texts(page).contains("给爸爸的信"));
	}

	@Test
	public void anotherUsersWorksShowTheirArticles() throws Exception {
		// Works 1 belongs to another user; its page lists 外婆的院子 and not 雨夜小巷.
		Activity page = open(TaCollectedWorksInfoActivity.class, 1);
		assertTrue(texts(page).contains("童年"));
		assertTrue(texts(page).contains("外婆的院子"));
		assertFalse(texts(page).contains("雨夜小巷"));
	}

	@Test
	public void renamesThenDeletes() throws Exception {
		// imageurl is set so the test can check that renaming leaves it as it was.
		Map<String, Object> works = add("corpuses", "id", "700", "title", "旧信", "info", "以前写的信", "creater_id", me,
				"imageurl", "http://api.example:83/img/co700.jpg", "createtime", "2016-06-01 10:00:00");
		Activity page = open(CollectedWorksInfoActivity.class, 700);
		// The more dialog's edit button opens an edit dialog prefilled with the current title.
		tap(page, page.findViewById(R.id.title_bar_more_btn));
		tap(page, dialog().findViewById(R.id.edit_btn));
		Dialog edit = ShadowDialog.getLatestDialog();
		assertEquals("旧信", ((TextView) edit.findViewById(R.id.title_edt)).getText().toString());
		((TextView) edit.findViewById(R.id.title_edt)).setText("家书");
		tap(page, edit.findViewById(R.id.confirm_btn));
		assertEquals("家书", works.get("title"));
		assertEquals("http://api.example:83/img/co700.jpg", works.get("imageurl"));
		Screens.settle(page, 30, 100);
		assertTrue(texts(page).contains("家书"));

		// Delete also goes through the more dialog and then a confirm; the page finishes and row
		// 700 is gone from corpuses.
		tap(page, page.findViewById(R.id.title_bar_more_btn));
		tap(page, dialog().findViewById(R.id.delete_btn));
		tap(page, Screens.clickableWithText(ConfirmDialogs.currentDialog.getWindow().getDecorView(), "确定"));
		assertTrue(page.isFinishing());
		assertNull(find("700"));
	}

	/**
	 * Linear search of corpuses by id using equals on the stored value, so an id stored as a
	 * number would not match the string; returns null when absent.
	 */
	private Map<String, Object> find(String id) {
		for (Map<String, Object> row : server.store.table("corpuses")) {
			if (id.equals(row.get("id"))) {
				return row;
			}
		}
		return null;
	}
}
