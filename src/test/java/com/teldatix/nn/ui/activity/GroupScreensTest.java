/*
 * Covers the group screens under Robolectric against a StubServer. setUp signs in and adds group
 * 9, owned by the user, with member 2 and note 90. It also adds the user's membership of group 1,
 * and several tests depend on these rows. Most screens open through open, which puts one extra and
 * waits in Screens.loaded. Screens that need two extras are started and settled by hand. tap and
 * answer click and then settle with 12 and 200, and results are checked in the store with has.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.android.common.http.HttpConfig;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Groups: detail and join, posting and replying, settings (exit, dissolve), members, notes, create and modify, the lists. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
	private StubServer server;
	private String me;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		RsxApplication.getInstance().logout();
		Screens.login();
		// me holds SessionState.getFlags(), used as the user id in the rows below and in the
		// assertions.
		me = SessionState.getFlags();
		// the signed-in user owns group 9, where 青禾 is a member too, and has joined group 1
		server.store.table("groups").add(row("g_id", "9", "title", "我的小组", "info", "自己的", "creater_id", me, "gc_id", "1"));
		server.store.table("members").add(row("u_id", me, "g_id", "9"));
		server.store.table("members").add(row("u_id", "2", "g_id", "9"));
		server.store.table("members").add(row("u_id", me, "g_id", "1"));
		// isTop is stored as the number 0; ownerTopsAndDeletesNotes reads it back through
		// String.valueOf.
		server.store.table("notes").add(row("id", "90", "g_id", "9", "title", "组里的第一帖", "creater_id", "2", "createtime", "2016-07-01 10:00:00", "isTop", 0));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Keys keep the order given; arguments alternate key and value, and an odd count throws on the
	 * missing last value.
	 */
	private static Map<String, Object> row(Object... pairs) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	/**
	 * True when any row matches both pairs, compared with String.valueOf so numbers match their
	 * digits; a missing key compares as "null".
	 */
	private boolean has(String table, String key1, String value1, String key2, String value2) {
		for (Map<String, Object> row : server.store.table(table)) {
			if (value1.equals(String.valueOf(row.get(key1))) && value2.equals(String.valueOf(row.get(key2)))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A Boolean value goes in as a boolean extra and anything else as a String, which throws
	 * ClassCastException for other types; a null key with a null value adds no extra, as the
	 * create screen and the lists need.
	 */
	private Activity open(Class<? extends Activity> type, String key, Object value) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		if (value instanceof Boolean) {
			intent.putExtra(key, (Boolean) value);
		} else if (key != null) {
			intent.putExtra(key, (String) value);
		}
		Activity activity = Screens.start(intent);
		Screens.loaded(activity);
		return activity;
	}

	private List<String> texts(Activity activity) {
		return Screens.texts(activity.getWindow().getDecorView());
	}

	/**
	 * Returns what Screens.settle gives back, the intent tests start when the click opened a
	 * screen.
	 */
	private Intent tap(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		return Screens.settle(activity, 12, 200);
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	private void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Taps the button with that text on the dialog in front. */
	private void answer(Activity activity, String button) throws Exception {
		// The dialog must be showing; the button is found by its visible text.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Screens.clickableWithText(dialog.getWindow().getDecorView(), button).performClick();
		Screens.settle(activity, 12, 200);
	}

	@Test
	public void detailShowsGroupAndNotesAndJoinsAGroupNotJoined() throws Exception {
		Activity detail = open(GroupDetailActivity.class, GroupDetailActivity.KEY_GROUP_ID, "1");
		// Group 1 is joined in setUp, and its detail also shows 设置.
		assertTrue(texts(detail).containsAll(java.util.Arrays.asList("读书会", "每周共读一本书", "本周共读《边城》，欢迎留言", "设置")));

		Activity other = open(GroupDetailActivity.class, GroupDetailActivity.KEY_GROUP_ID, "3");
		// Group 3 is not joined, so the right title button reads 加入, and tapping it adds a members
		// row.
		TextView right = (TextView) other.findViewById(R.id.title_bar_right_tv);
		assertEquals("加入", right.getText().toString());
		// not joined, a post is refused
		tap(other, R.id.add_post_btn);
		assertEquals("请先加入小组", ShadowToast.getTextOfLatestToast());
		tap(other, R.id.title_bar_right_tv);
		assertTrue(has("members", "u_id", me, "g_id", "3"));
	}

	@Test
	public void detailLoadsTheNextNotesAtTheEndOfTheList() throws Exception {
		// Twelve more notes make thirteen in group 9. The first load is expected to show 10 rows
		// after headers and footers are subtracted, and scrolling to the end loads the other 3.
		for (int i = 1; i <= 12; i++) {
			server.store.table("notes").add(row("id", String.valueOf(900 + i), "g_id", "9", "title", "帖子" + i, "creater_id", "2", "isTop", 0));
		}
		Activity detail = open(GroupDetailActivity.class, GroupDetailActivity.KEY_GROUP_ID, "9");
		ListView list = (ListView) detail.findViewById(R.id.list);
		assertEquals(10, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Selecting the last position stands for scrolling to the end of the list.
		list.setSelection(list.getCount() - 1);
		Screens.settle(detail, 12, 200);
		assertEquals(13, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void aGroupOrNoteNoLongerThereIsToldAndClosed() throws Exception {
		// Id 404 names neither a group nor a note, and each screen toasts and finishes.
		Activity group = open(GroupDetailActivity.class, GroupDetailActivity.KEY_GROUP_ID, "404");
		assertEquals("小组不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(group.isFinishing());
		Activity note = open(GroupNoteDetailActivity.class, GroupNoteDetailActivity.KEY_NOTE_ID, "404");
		assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(note.isFinishing());
	}

	@Test
	public void postingANoteNeedsTextAndAddsItToTheGroup() throws Exception {
		Activity post = open(GroupPostActivity.class, GroupPostActivity.KEY_GROUP_ID, "9");
		// An empty field is refused; with text the screen finishes with RESULT_OK, and the note is
		// stored in group 9 with the text as its title.
		tap(post, R.id.publish_tv);
		assertEquals("帖子内容不能为空", ShadowToast.getTextOfLatestToast());
		type(post, R.id.post_edt, "大家好，新人报到");
		tap(post, R.id.publish_tv);
		assertTrue(post.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
		assertTrue(has("notes", "g_id", "9", "title", "大家好，新人报到"));
	}

	@Test
	public void aNoteThatFailedToSendCanBeSentAgain() throws Exception {
		Activity post = open(GroupPostActivity.class, GroupPostActivity.KEY_GROUP_ID, "9");
		type(post, R.id.post_edt, "大家好，新人报到");
		// With the server stopped the send fails, and the publish button is expected to be enabled
		// again so the note can be resent.
		server.stop();
		tap(post, R.id.publish_tv);
		assertTrue(post.findViewById(R.id.publish_tv).isEnabled());
	}

	@Test
	public void noteDetailShowsRepliesAndPostsOne() throws Exception {
		Activity note = open(GroupNoteDetailActivity.class, GroupNoteDetailActivity.KEY_NOTE_ID, "1");
		// The message lists every found text when the check fails.
		assertTrue(texts(note).toString(), texts(note).containsAll(java.util.Arrays.asList("本周共读《边城》，欢迎留言", "报名参加")));
		// Submit refuses an empty field, then stores the comment with target 1 and shows it;
		// report_tv then stores a reports row for the note and the user.
		tap(note, R.id.submit_btn);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		type(note, R.id.comment_edt, "我也来");
		tap(note, R.id.submit_btn);
		assertTrue(has("comments", "target", "1", "m_word", "我也来"));
		assertTrue(texts(note).contains("我也来"));
		tap(note, R.id.report_tv);
		assertTrue(has("reports", "n_id", "1", "u_id", me));
	}

	@Test
	public void settingsExitAfterConfirmAndOwnerDissolves() throws Exception {
		Activity set = open(GroupSetActivity.class, GroupSetActivity.KEY_GROUP_ID, "1");
		assertTrue(texts(set).contains("退出小组"));
		// For group 1 the bottom button reads 退出小组; 取消 on its confirm keeps the membership, while
		// 确定 removes it and closes the screen.
		tap(set, R.id.bottom_tv);
		answer(set, "取消");
		assertTrue(has("members", "u_id", me, "g_id", "1"));
		tap(set, R.id.bottom_tv);
		answer(set, "确定");
		assertFalse(has("members", "u_id", me, "g_id", "1"));
		assertTrue(set.isFinishing());

		// With KEY_IS_OWNER true the bottom button reads 解散小组, and 确定 removes group 9 and closes
		// the screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSetActivity.class)
				.putExtra(GroupSetActivity.KEY_GROUP_ID, "9").putExtra(GroupSetActivity.KEY_IS_OWNER, true);
		Activity own = Screens.start(intent);
		Screens.settle(own, 12, 200);
		assertTrue(texts(own).contains("解散小组"));
		tap(own, R.id.bottom_tv);
		answer(own, "确定");
		assertFalse(has("groups", "g_id", "9", "creater_id", me));
		assertTrue(own.isFinishing());
	}

	@Test
	public void ownerRemovesTheSelectedMember() throws Exception {
		Activity manage = open(GroupMemberManageActivity.class, GroupMemberManageActivity.KEY_GROUP_ID, "9");
		assertTrue(texts(manage).contains("青禾"));
		GridView grid = (GridView) manage.findViewById(R.id.member_grid_view);
		// Member 2 is found by its adapter item and clicked to select it; null items are skipped.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object member = grid.getAdapter().getItem(i);
			if (member != null && "2".equals(((com.teldatix.nn.model.vo.UserInfo) member).getUserId())) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		// The right title button removes only the selected member; the owner's membership of group
		// 9 stays.
		tap(manage, R.id.title_bar_right_tv);
		assertFalse(has("members", "u_id", "2", "g_id", "9"));
		assertTrue(has("members", "u_id", me, "g_id", "9"));
	}

	@Test
	public void ownerTopsAndDeletesNotes() throws Exception {
		Activity manage = open(NoteManageActivity.class, NoteManageActivity.KEY_GROUP_ID, "9");
		assertTrue(texts(manage).contains("组里的第一帖"));
		// 置顶 sets isTop to 1 on the last notes row, which is note 90 since setUp added it last;
		// the button then reads 取消置顶, and 删除 removes the note.
		Screens.clickableWithText(manage.getWindow().getDecorView(), "置顶").performClick();
		Screens.settle(manage, 12, 200);
		assertEquals("1", String.valueOf(server.store.table("notes").get(server.store.table("notes").size() - 1).get("isTop")));
		assertTrue(texts(manage).contains("取消置顶"));
		Screens.clickableWithText(manage.getWindow().getDecorView(), "删除").performClick();
		Screens.settle(manage, 12, 200);
		assertFalse(has("notes", "id", "90", "g_id", "9"));
		assertFalse(texts(manage).contains("组里的第一帖"));
	}

	/** The picture picker: album, then the cropper, each answering with a picture file. */
	private void pickPicture(Activity activity) throws Exception {
		// After the picker opens, its album button starts the first request.
		tap(activity, R.id.add_img_layout);
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.album_btn).performClick();
		File file = new File(activity.getFilesDir(), "cover.jpg");
		// try-with-resources closes the stream before the file's Uri is handed back.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] {1, 2, 3});
		}
		// Answers two requests in order, each with RESULT_OK and the Uri of the same three-byte
		// file, settling after each so the next request can start.
		for (int step = 0; step < 2; step++) {
			Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
			shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
			Screens.settle(activity, 2, 100);
		}
	}

	@Test
	public void createAGroupThenModifyOne() throws Exception {
		Activity create = open(CreateGroupActivity.class, null, null);
		type(create, R.id.group_name_edt, "周末爬山");
		type(create, R.id.group_desc_edt, "每周六出发");
		// Name and description alone are refused until a picture is picked; after that the group
		// is stored with the user as creater_id.
		tap(create, R.id.title_bar_right_tv);
		assertEquals("请选择小组图片", ShadowToast.getTextOfLatestToast());
		pickPicture(create);
		tap(create, R.id.title_bar_right_tv);
		assertTrue(has("groups", "title", "周末爬山", "creater_id", me));
		for (Map<String, Object> group : server.store.table("groups")) {
			if ("周末爬山".equals(group.get("title"))) {
				// The expected imageurl embeds the new group's g_id followed by _group_cover.jpg.
				assertEquals("http://api.example:83/img/g" + group.get("g_id") + "_group_cover.jpg", group.get("imageurl"));
			}
		}
		assertTrue(create.isFinishing());
		// sent without a category, it is listed under 我的话题's 我创建的 with the category it got
		Activity mine = open(MyGroupActivity2.class, null, null);
		Screens.settle(mine, 12, 200);
		assertTrue(texts(mine).toString(), texts(mine).containsAll(java.util.Arrays.asList("周末爬山", "来自 生活")));

		// the owner's settings menu: 修改资料 opens the form with the group filled in
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSetActivity.class)
				.putExtra(GroupSetActivity.KEY_GROUP_ID, "9").putExtra(GroupSetActivity.KEY_IS_OWNER, true);
		Activity set = Screens.start(intent);
		Screens.settle(set, 12, 200);
		// The more button opens a PopupWindow, read through the application's shadow; 修改资料 in it
		// starts the modify form, whose intent settle returns.
		tap(set, R.id.title_bar_more_btn);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Screens.clickableWithText(menu.getContentView(), "修改资料").performClick();
		Activity modify = Screens.start(Screens.settle(set, 4, 100));
		assertEquals("我的小组", ((TextView) modify.findViewById(R.id.group_name_edt)).getText().toString());
		// A name of spaces only is refused like an empty one.
		type(modify, R.id.group_name_edt, "  ");
		tap(modify, R.id.title_bar_right_tv);
		assertEquals("请填写小组名称", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.group_name_edt, "我们的小组");
		tap(modify, R.id.title_bar_right_tv);
		assertTrue(has("groups", "g_id", "9", "title", "我们的小组"));
		assertTrue(modify.isFinishing());
		// opened without a group, the form starts empty
		Activity blank = open(ModifyGroupActivity.class, null, null);
		assertEquals("", ((TextView) blank.findViewById(R.id.group_name_edt)).getText().toString());
	}

	@Test
	public void aListThatCannotBeLoadedShowsTheConnectionError() throws Exception {
		// nothing listens there
		HttpConfig.server = "http://127.0.0.1:1";
		// With nothing listening at that address, loading fails, so connect_error_layout shows and
		// list_view does not.
		Activity his = open(TaGroupActivity.class, TaGroupActivity.KEY_USER_ID, "2");
		assertTrue(his.findViewById(R.id.connect_error_layout).isShown());
		assertFalse(his.findViewById(R.id.list_view).isShown());
	}

	@Test
	public void listsOfGroupsMineOthersAndAll() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGroupActivity.class)
				.putExtra(MyGroupActivity.KEY_USER_ID, "2");
		Activity his = Screens.start(intent);
		Screens.settle(his, 12, 200);
		// User 2's list includes group 9 from setUp; 深夜食堂 is expected only in the full list and in
		// user 3's list, which lacks 读书会.
		assertTrue(texts(his).containsAll(java.util.Arrays.asList("读书会", "旅行日记", "我的小组")));
		assertFalse(texts(his).contains("深夜食堂"));

		Activity all = open(AllGroupActivity.class, null, null);
		assertTrue(texts(all).containsAll(java.util.Arrays.asList("读书会", "旅行日记", "深夜食堂", "枕边书")));
		Intent ta = new Intent(RuntimeEnvironment.getApplication(), TaGroupActivity.class).putExtra(TaGroupActivity.KEY_USER_ID, "3");
		Activity third = Screens.start(ta);
		Screens.settle(third, 12, 200);
		assertTrue(texts(third).contains("深夜食堂"));
		assertFalse(texts(third).contains("读书会"));
	}
}
