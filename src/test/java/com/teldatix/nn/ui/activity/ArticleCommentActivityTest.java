/*
 * Drives ArticleCommentActivity under Robolectric against a StubServer. Each test checks what the
 * screen shows and also the rows left in the server's store. Every test starts signed out, and the
 * tests that post call Screens.login first. Screens come up through open, which passes the article
 * id and title as extras and then waits in Screens.settle. send works on whichever dialog
 * ShadowDialog reports as latest, so the comment dialog must already be open (from the bar, a 回复
 * button or a comment extra). New rows are checked at index 0 of the comments table that
 * comments() returns.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.model.vo.Moment2;
import com.teldatix.nn.model.vo.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article's comment screen: the list and its pages, posting, replying, liking and deleting. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentActivityTest {
	/**
	 * Assigned in setUp and stopped in tearDown; tests read its store to see what the screen sent.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		// Logging out after the server starts puts every test in the signed-out state; tests that
		// need a user call Screens.login themselves.
		RsxApplication.getInstance().logout();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The key_article_id extra picks which article's comments are listed, while the title is the
	 * same in every test; Screens.settle runs before the activity is returned so assertions read
	 * the loaded list.
	 */
	private Activity open(String articleId) throws Exception {
		Activity activity = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ArticleCommentActivity.class)
				.putExtra("key_article_id", articleId).putExtra("key_article_title", "外婆的院子"));
		Screens.settle(activity, 20, 100);
		return activity;
	}

	/**
	 * Tests compare positions in this list with indexOf, so its order matters where they do.
	 */
	private List<String> texts(Activity activity) {
		return Screens.texts(activity.getWindow().getDecorView());
	}

	/** Types into the comment dialog in front and taps send. */
	private Dialog send(Activity activity, String text) throws Exception {
		// Takes the most recent dialog, so this must follow the tap that opened the comment
		// dialog; the showing check fails early if none did.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// A null text leaves the field untouched, which lets tests send an empty field or an
		// unedited reply prefix.
		if (text != null) {
			((EditText) dialog.findViewById(R.id.comment_edt)).setText(text);
		}
		// The same dialog is returned after settling, so callers can tell an accepted send (dialog
		// closed) from a refused one (still showing).
		dialog.findViewById(R.id.send_tv).performClick();
		Screens.settle(activity, 20, 100);
		return dialog;
	}

	/**
	 * The live comments table; the tests expect a newly posted row at index 0.
	 */
	private List<Map<String, Object>> comments() {
		return server.store.table("comments");
	}

	@Test
	public void listShowsTheArticlesCommentsAndTheirCount() throws Exception {
		List<String> texts = texts(open("1"));
		// A reply is shown as its own text, then @name：, then the text it answers, all in one
		// string; 报名参加 must not appear on this screen.
		assertTrue(texts.contains("相关评论（2）"));
		assertTrue(texts.contains("写得真好，想起了我外婆"));
		assertTrue(texts.contains("谢谢喜欢@青禾：写得真好，想起了我外婆"));
		assertFalse(texts.contains("报名参加"));
	}

	@Test
	public void moreLoadsTheNextPageAndGoesAwayOnTheLast() throws Exception {
		// Eleven rows are appended for article 3. The first page is expected to end at 第9条 (i =
		// 9), and 第10条 (i = 10) should appear only after 查看更多评论 is tapped.
		for (int i = 0; i < 11; i++) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("m_id", String.valueOf(100 + i));
			row.put("kind", "content");
			row.put("target", "3");
			row.put("m_word", "第" + i + "条");
			row.put("talker_id", "2");
			comments().add(row);
		}
		Activity activity = open("3");
		assertTrue(texts(activity).contains("第9条"));
		assertFalse(texts(activity).contains("第10条"));
		Screens.clickableWithText(activity.getWindow().getDecorView(), "查看更多评论").performClick();
		Screens.settle(activity, 20, 100);
		assertTrue(texts(activity).contains("第10条"));
		// Once the last row has loaded, the more button is expected to be gone.
		assertFalse(texts(activity).contains("查看更多评论"));
	}

	@Test
	public void anArticleWithoutCommentsShowsTheEmptyView() throws Exception {
		List<String> texts = texts(open("4"));
		// Article 4 has no comments, so the count reads 0 and the empty text shows.
		assertTrue(texts.contains("相关评论（0）"));
		assertTrue(texts.contains("还没有评论，快来抢沙发吧"));
	}

	@Test
	public void signedOutTheBarOpensLogin() throws Exception {
		Activity activity = open("1");
		// Signed out, the bar is expected to start LoginActivity2 instead of opening the dialog;
		// getNextStartedActivity reports that start.
		activity.findViewById(R.id.say_sth_tv).performClick();
		assertEquals(LoginActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void postedCommentIsStoredShownFirstAndCountedForTheArticle() throws Exception {
		Screens.login();
		Activity activity = open("1");
		activity.findViewById(R.id.say_sth_tv).performClick();
		// A short settle lets the dialog appear before send looks it up.
		Screens.settle(activity, 2, 100);
		assertFalse(send(activity, "秋天的枣").isShowing());
		// The stored target is the article id passed in the intent.
		assertEquals("秋天的枣", comments().get(0).get("m_word"));
		assertEquals("1", comments().get(0).get("target"));
		// shown first, above the comments that were there
		List<String> shown = texts(activity);
		// indexOf checks that the new comment sits after the header and before the comment that
		// was already there.
		assertTrue(shown.indexOf("相关评论（2）") < shown.indexOf("秋天的枣"));
		assertTrue(shown.indexOf("秋天的枣") < shown.indexOf("写得真好，想起了我外婆"));
		// The caller reads result code 10 and new_comment_num; 3 is the article's two stored
		// comments plus the new one.
		assertEquals(10, shadowOf(activity).getResultCode());
		assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("new_comment_num", 0));
	}

	@Test
	public void theArticleScreenShowsTheCountTheCommentScreenAnswers() throws Exception {
		Screens.login();
		// The article screen's comment tap only records an intent, so the test starts it by hand
		// and later feeds the result back with receiveResult.
		Activity article = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ContentInfoActivity.class)
				.putExtra("key_content_id", "1"));
		Screens.settle(article, 30, 100);
		article.findViewById(R.id.comment_layout).performClick();
		Intent opened = shadowOf(article).getNextStartedActivity();
		Activity activity = Screens.start(opened);
		Screens.settle(activity, 20, 100);
		activity.findViewById(R.id.say_sth_tv).performClick();
		Screens.settle(activity, 2, 100);
		send(activity, "秋天的枣");
		shadowOf(article).receiveResult(opened, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		// comment_num_tv is expected to show the new_comment_num value carried by the result.
		assertEquals("3", ((TextView) article.findViewById(R.id.comment_num_tv)).getText().toString());
	}

	@Test
	public void emptyCommentIsRefusedAndNotSent() throws Exception {
		Screens.login();
		Activity activity = open("1");
		activity.findViewById(R.id.say_sth_tv).performClick();
		Screens.settle(activity, 2, 100);
		// With nothing typed, the dialog stays open and a toast shows; the table still holds its 4
		// rows, so nothing was stored.
		assertTrue(send(activity, null).isShowing());
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(4, comments().size());
	}

	@Test
	public void replyKeepingThePrefixAnswersThatComment() throws Exception {
		Screens.login();
		Activity activity = open("1");
		// The first clickable 回复 is on the existing comment, and tapping it opens the dialog
		// prefilled with @name：.
		Screens.clickableWithText(activity.getWindow().getDecorView(), "回复").performClick();
		Screens.settle(activity, 2, 100);
		EditText edit = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_edt);
		assertEquals("@青禾：", edit.getText().toString());
		send(activity, "@青禾：同感");
		// The sent text keeps the prefix, yet the stored m_word is only what follows it, and fa_id
		// is 1, the answered comment's id.
		assertEquals("同感", comments().get(0).get("m_word"));
		assertEquals("1", comments().get(0).get("fa_id"));
		assertTrue(texts(activity).contains("同感@青禾：写得真好，想起了我外婆"));
	}

	@Test
	public void openedWithACommentFromTheMomentsPageRepliesToIt() throws Exception {
		Screens.login();
		// Only the id and the talker's name are set on the Moment2 passed as key_article_comment;
		// with it, the screen opens the reply dialog by itself, prefilled from that name.
		UserInfo talker = new UserInfo();
		talker.setUserName("青禾");
		Moment2 comment = new Moment2();
		comment.setId("1");
		comment.setTalker(talker);
		Activity activity = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ArticleCommentActivity.class)
				.putExtra("key_article_id", "1").putExtra("key_article_title", "外婆的院子").putExtra("key_article_comment", comment));
		Screens.settle(activity, 20, 100);
		assertEquals("@青禾：", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_edt)).getText().toString());
		send(activity, "@青禾：我也是");
		assertEquals("我也是", comments().get(0).get("m_word"));
		assertEquals("1", comments().get(0).get("fa_id"));
	}

	@Test
	public void replyOfThePrefixAloneIsRefusedByTheServerAndKept() throws Exception {
		Screens.login();
		Activity activity = open("1");
		Screens.clickableWithText(activity.getWindow().getDecorView(), "回复").performClick();
		Screens.settle(activity, 2, 100);
		// Sending the untouched prefix gives 评论失败, keeps the dialog and prefix, and stores nothing
		// (still 4 rows).
		Dialog dialog = send(activity, null);
		assertTrue(dialog.isShowing());
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
		assertEquals("@青禾：", ((EditText) dialog.findViewById(R.id.comment_edt)).getText().toString());
		assertEquals(4, comments().size());
	}

	@Test
	public void likeTogglesAndOwnCommentIsDeleted() throws Exception {
		Screens.login();
		Activity activity = open("1");
		activity.findViewById(R.id.say_sth_tv).performClick();
		Screens.settle(activity, 2, 100);
		send(activity, "秋天的枣");
		// The new comment's id, used below to find its like row and to check its deletion.
		Object id = comments().get(0).get("m_id");
		// only the own comment offers delete
		View delete = activity.findViewById(R.id.delete_tv);
		assertNotNull(delete);
		// findViewById returns the first like_tv, which is expected to be the new comment's since
		// that comment is listed first.
		activity.findViewById(R.id.like_tv).performClick();
		Screens.settle(activity, 20, 100);
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		// countWhere compares with String.valueOf, so a numeric or a string id both match.
		assertEquals(1, countWhere("goods", "target", String.valueOf(id)));
		// The text just before the comment's own text is expected to be its like count, now 1.
		assertEquals("1", texts(activity).get(texts(activity).indexOf("秋天的枣") - 1));
		delete.performClick();
		Screens.settle(activity, 20, 100);
		assertEquals(0, countWhere("comments", "m_id", String.valueOf(id)));
		assertFalse(texts(activity).contains("秋天的枣"));
		assertTrue(texts(activity).contains("写得真好，想起了我外婆"));
	}

	/**
	 * Counts rows whose value under key, turned into a string with String.valueOf, equals value; a
	 * missing key becomes "null" and matches only the value "null".
	 */
	private int countWhere(String table, String key, String value) {
		int n = 0;
		for (Map<String, Object> row : server.store.table(table)) {
			n += value.equals(String.valueOf(row.get(key))) ? 1 : 0;
		}
		return n;
	}
}
