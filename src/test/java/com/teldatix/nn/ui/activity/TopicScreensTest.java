/*
 * Exercises the topic screens against a fresh stub server, signing out at setup so that each test
 * signs in only when it needs to. Tests seed or read the server's tables (notes, goods, groups,
 * group_images, reports) through find. They open screens through Screens and drive them by tapping
 * views by id or by visible text, letting the screen run after each tap so that server replies
 * have landed before the checks. The paths covered are paging a topic's notes, a missing topic,
 * replying and deleting, toggling a good, writing a topic with its checks and pictures, and
 * reporting with and without a session.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.TopicCategory;
import com.teldatix.nn.service.UploadImageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A topic and its notes: paging, talking and replying, good, deleting one's own; writing a topic; reporting. */
@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		RsxApplication.getInstance().logout();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Scans a store table in order and returns the first row whose value under key, turned into
	 * text with String.valueOf, equals value. Returns null when none matches. A missing key reads
	 * as the text "null".
	 */
	private Map<String, Object> find(String table, String key, String value) {
		for (Map<String, Object> row : server.store.table(table)) {
			if (value.equals(String.valueOf(row.get(key)))) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Opens the topic screen for the given id and waits through Screens.loaded before returning
	 * it.
	 */
	private Activity topic(long id) throws Exception {
		Activity activity = Screens.start(new Intent(RuntimeEnvironment.getApplication(), TopicInfoActivity.class)
				.putExtra(TopicInfoActivity.KEY_TOPIC_ID, id));
		Screens.loaded(activity);
		return activity;
	}

	private List<String> texts(Activity activity) {
		return Screens.texts(activity.getWindow().getDecorView());
	}

	/**
	 * Both tap helpers let the screen run after the click, so toasts and server writes caused by
	 * it are visible to the next assertion.
	 */
	private void tapText(Activity activity, String text) throws Exception {
		Screens.clickableWithText(activity.getWindow().getDecorView(), text).performClick();
		Screens.settle(activity, 12, 200);
	}

	private void tap(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		Screens.settle(activity, 12, 200);
	}

	@Test
	public void topicShowsItsNotesTenAPageAndTheNextOnScrolling() throws Exception {
		// a topic with no notes says so
		assertTrue(texts(topic(3)).contains("还没有评论，快来抢沙发吧"));
		// Eleven notes under topic 3 are one more than a page of ten, so a second page has to be
		// fetched.
		for (int i = 1; i <= 11; i++) {
			Map<String, Object> note = new LinkedHashMap<String, Object>();
			note.put("id", String.valueOf(300 + i));
			note.put("g_id", "3");
			note.put("title", "第" + i + "道菜");
			note.put("creater_id", "3");
			note.put("createtime", "2016-07-01 10:00:00");
			server.store.table("notes").add(note);
		}
		Activity activity = topic(3);
		assertTrue(texts(activity).containsAll(java.util.Arrays.asList("深夜食堂", "说说你做的菜", "来自 生活", "楼主", "第1道菜")));
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.comment_list);
		// the topic, ten notes and the loading footer
		assertEquals(12, list.getAdapter().getItemCount());
		// Scrolling to the footer's position is what asks for the next page.
		list.scrollToPosition(11);
		Screens.settle(activity, 12, 200);
		// the topic and all eleven notes, no footer
		assertEquals(12, list.getAdapter().getItemCount());
		// Scrolls again so that the eleventh note's row is laid out and its text can be found.
		list.scrollToPosition(11);
		Screens.settle(activity, 4, 200);
		assertTrue(texts(activity).contains("第11道菜"));
	}

	@Test
	public void aTopicNoLongerThereIsToldAndClosed() throws Exception {
		// The test relies on no topic with id 404 being in the store.
		Activity activity = topic(404);
		assertEquals("小组不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void talkingRepliesAndDeletingOnesOwnNote() throws Exception {
		Screens.login();
		// The signed-in user's value, compared below with the new note's creater_id.
		String me = SessionState.getFlags();
		Activity activity = topic(1);
		// Submitting empty text is refused locally with a toast.
		tap(activity, R.id.submit_btn);
		assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());

		// a reply to 林深's note goes with its id, without the @ prefix
		Screens.clickableWithText(activity.getWindow().getDecorView(), "回复").performClick();
		TextView edit = (TextView) activity.findViewById(R.id.comment_edt);
		// Tapping 回复 prefills the mention prefix, and the text appended after it is what gets
		// sent.
		assertEquals("@林深：", edit.getText().toString());
		edit.append("同读");
		tap(activity, R.id.submit_btn);
		Map<String, Object> note = find("notes", "title", "同读");
		assertNotNull(note);
		assertEquals(me, note.get("creater_id"));
		// to_id goes through String.valueOf because the store may hold it as a number or as text.
		// A value of 1 links the reply to the note it answers.
		assertEquals("1", String.valueOf(note.get("to_id")));
		// A sent reply clears the input field.
		assertEquals("", edit.getText().toString());
		assertTrue(texts(activity).contains("同读@林深：本周共读《边城》，欢迎留言"));

		// one's own note can be deleted, after confirming
		tapText(activity, "删除");
		// The delete confirmation is the latest dialog, and nothing is removed until 确定 is tapped
		// in it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		Screens.clickableWithText(dialog.getWindow().getDecorView(), "确定").performClick();
		Screens.settle(activity, 12, 200);
		assertEquals(null, find("notes", "title", "同读"));
		assertFalse(texts(activity).contains("同读@林深：本周共读《边城》，欢迎留言"));
	}

	@Test
	public void goodCountsOnceAndTogglesBack() throws Exception {
		Screens.login();
		String me = SessionState.getFlags();
		Activity activity = topic(1);
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.comment_list);
		// the first note has one good, not the signed-in user's
		TextView like = (TextView) list.getChildAt(1).findViewById(R.id.like_tv);
		assertEquals("1", like.getText().toString());
		like.performClick();
		Screens.settle(activity, 12, 200);
		// The view is looked up again rather than reusing like, so the check reads the row as it
		// stands after the refresh.
		assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.like_tv)).getText().toString());
		// A goods row keyed by the user's id is the server-side record of the good. Clicking again
		// removes it, and the count returns to 1.
		assertNotNull(find("goods", "u_id", me));
		list.getChildAt(1).findViewById(R.id.like_tv).performClick();
		Screens.settle(activity, 12, 200);
		assertEquals("1", ((TextView) list.getChildAt(1).findViewById(R.id.like_tv)).getText().toString());
		assertEquals(null, find("goods", "u_id", me));
	}

	@Test
	public void writingATopicNeedsTitleTextAndCategory() throws Exception {
		Screens.login();
		Activity write = Screens.start(new Intent(RuntimeEnvironment.getApplication(), WriteTopicActivity.class));
		Screens.settle(write, 12, 200);
		// Each press of the right title-bar button checks title, then text, then category, and
		// stops at the first one missing.
		tap(write, R.id.title_bar_right_btn);
		assertEquals("话题标题不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) write.findViewById(R.id.topic_title_edt)).setText("春天的书单");
		tap(write, R.id.title_bar_right_btn);
		assertEquals("话题内容不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) write.findViewById(R.id.topic_content_edt)).setText("推荐几本春天读的书");
		tap(write, R.id.title_bar_right_btn);
		assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());

		tap(write, R.id.category_select_tv);
		// The category list is a popup window, found through the application's shadow rather than
		// the activity's.
		PopupWindow categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Screens.clickableWithText(categories.getContentView(), "读书").performClick();
		assertEquals("读书", ((TextView) write.findViewById(R.id.category_select_tv)).getText().toString());
		tap(write, R.id.title_bar_right_btn);
		Map<String, Object> topic = find("groups", "title", "春天的书单");
		assertEquals("推荐几本春天读的书", topic.get("info"));
		// The category 读书 is stored as gc_id 2 in the stub data.
		assertEquals("2", String.valueOf(topic.get("gc_id")));
		assertEquals(SessionState.getFlags(), topic.get("creater_id"));
		assertTrue(write.isFinishing());
		// A successful submit finishes the writer with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
	}

	@Test
	public void aTopicsPicturesAreUploadedAfterItsText() throws Exception {
		Screens.login();
		// Passing the category in the intent preselects it, so only the title and text need
		// filling in.
		TopicCategory category = new TopicCategory();
		category.setId(1);
		category.setName("生活");
		Activity write = Screens.start(new Intent(RuntimeEnvironment.getApplication(), WriteTopicActivity.class)
				.putExtra(WriteTopicActivity.KEY_CATEGORY, category));
		Screens.settle(write, 12, 200);
		// the album answers with a picture file, which shows as a preview
		GridLayout grid = (GridLayout) write.findViewById(R.id.grid_layout);
		grid.getChildAt(0).performClick();
		Screens.settle(write, 2, 100);
		ShadowDialog.getLatestDialog().findViewById(R.id.album_btn).performClick();
		File file = new File(write.getFilesDir(), "walk.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] {1, 2, 3});
		}
		// Answers the album request that the screen started, with the file's URI as the picked
		// picture. The grid then holds two children instead of one.
		shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		Screens.settle(write, 2, 100);
		assertEquals(2, grid.getChildCount());

		((TextView) write.findViewById(R.id.topic_title_edt)).setText("散步");
		((TextView) write.findViewById(R.id.topic_content_edt)).setText("公园一角");
		tap(write, R.id.title_bar_right_btn);
		// The new topic's id is the g_id the server gave its groups row.
		String topicId = String.valueOf(find("groups", "title", "散步").get("g_id"));
		// Robolectric records the service start without running it, so the test builds
		// UploadImageService itself and hands it the recorded intent.
		Intent upload = shadowOf(write.getApplication()).getNextStartedService();
		Robolectric.buildService(UploadImageService.class, upload).create().startCommand(0, 1);
		// Polls for up to 50 settle rounds until the uploaded picture's row appears.
		for (int i = 0; i < 50 && find("group_images", "g_id", topicId) == null; i++) {
			Screens.settle(write, 1, 100);
		}
		// The first picture gets sequence 0.
		assertEquals("0", String.valueOf(find("group_images", "g_id", topicId).get("gi_seq")));

		Activity topic = topic(Long.parseLong(topicId));
		// Reopening the topic shows that single picture in its image container.
		assertEquals(1, ((ViewGroup) topic.findViewById(R.id.image_container)).getChildCount());
	}

	@Test
	public void reportNeedsAReasonAndASignedInUser() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
				.putExtra(ReportActivity.EXTRA_CONTENT_ID, "2");
		Activity report = Screens.start(intent);
		// An empty reason is refused before the session is checked.
		tap(report, R.id.title_bar_right_btn);
		assertEquals("请填写举报原因", ShadowToast.getTextOfLatestToast());
		((TextView) report.findViewById(R.id.reason_edt)).setText("抄袭");
		// Clicked without settling: while signed out the screen starts the login screen instead of
		// sending, so the reports table stays empty.
		report.findViewById(R.id.title_bar_right_btn).performClick();
		assertEquals(LoginActivity2.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.store.table("reports").isEmpty());

		Screens.login();
		// The same intent is started again after signing in, and the reason is typed again on the
		// new instance.
		report = Screens.start(intent);
		((TextView) report.findViewById(R.id.reason_edt)).setText("抄袭");
		tap(report, R.id.title_bar_right_btn);
		Map<String, Object> row = find("reports", "c_id", "2");
		assertEquals("抄袭", row.get("info"));
		assertEquals(SessionState.getFlags(), row.get("u_id"));
		assertTrue(report.isFinishing());
	}
}
