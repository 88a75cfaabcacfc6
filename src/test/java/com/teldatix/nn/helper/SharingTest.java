/*
 * Drives the article and topic share screens against StubServer, with ShareAction's static records
 * list capturing each share as one tab-separated line of platform, title, text, link and image.
 * Each test starts a server and signs out before clearing the records, so shares from earlier
 * tests are not in the list. Only the report case signs in.
 */
package com.teldatix.nn.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.TopicInfoActivity;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing an article (ShareHelper's board) and a topic (TopicSharePopupWindow) through the Umeng stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		RsxApplication.getInstance().logout();
		ShareAction.records.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Opens article 1 through the content-id extra and settles it before the share button is used.
	 */
	private Activity openArticle() throws Exception {
		Activity activity = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ContentInfoActivity.class)
				.putExtra("key_content_id", "1"));
		Screens.settle(activity, 30, 100);
		return activity;
	}

	private Dialog openBoard(Activity article) throws Exception {
		article.findViewById(R.id.share_btn).performClick();
		Screens.settle(article, 10, 100);
		// The board is a dialog, so it is fetched as the latest one shown after the click.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void articleSharedToTheChosenPlatformWithItsContentAndReported() throws Exception {
		Activity article = openArticle();
		// The report rows are counted before the board opens, so the new row sits at index
		// records.
		int records = server.store.table("records").size();
		Dialog board = openBoard(article);
		// the share is reported to the server as the board opens
		assertEquals(records + 1, server.store.table("records").size());
		assertEquals("1", server.store.table("records").get(records).get("c_id"));
		Screens.tap(Screens.clickableWithText(board.getWindow().getDecorView(), "WEIXIN_CIRCLE"));
		Screens.settle(article, 5, 50);
		// Only the first record is read, and the list was cleared in setUp, so that record is this
		// share's.
		String record = ShareAction.records.get(0);
		assertTrue(record, record.startsWith("WEIXIN_CIRCLE\t外婆的院子「院子里的枣树每年都结很多枣。」\t外婆的院子「院子里的枣树每年都结很多枣。」\t"
				+ "http://share.example/read/reader.html?c_id=1\t"));
		assertTrue(record.endsWith("/img/c1.jpg"));
		assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backingOutOfTheBoardSharesNothing() throws Exception {
		Activity article = openArticle();
		// Cancelling the dialog is the back-out path, and the test expects no record and the
		// cancel toast.
		openBoard(article).cancel();
		Screens.settle(article, 5, 50);
		assertTrue(ShareAction.records.isEmpty());
		assertEquals(" 分享取消了", ShadowToast.getTextOfLatestToast());
	}

	private PopupWindow openTopicBoard() throws Exception {
		// Topic 3 is passed as a long extra under the activity's own key.
		Activity activity = Screens.start(new Intent(RuntimeEnvironment.getApplication(), TopicInfoActivity.class)
				.putExtra(TopicInfoActivity.KEY_TOPIC_ID, 3L));
		Screens.settle(activity, 20, 100);
		activity.findViewById(R.id.title_bar_more_btn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	private void tapOnBoard(PopupWindow popup, int id) throws Exception {
		popup.getContentView().findViewById(id).performClick();
		// The popup content view's context is cast to the activity, so settling runs on the screen
		// that owns the popup.
		Screens.settle((Activity) popup.getContentView().getContext(), 10, 100);
	}

	@Test
	public void topicSharedToDoubanCarriesTitleInfoAndLink() throws Exception {
		tapOnBoard(openTopicBoard(), R.id.douban_layout);
		String record = ShareAction.records.get(0);
		assertTrue(record, record.startsWith("DOUBAN\t深夜食堂\t深夜食堂「说说你做的菜」http://share.example/web/topic.html?c_id=3\t"
				+ "http://share.example/web/topic.html?c_id=3\t"));
		assertTrue(record.endsWith("/img/g3.jpg"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void topicSharedToQqGoesWithoutItsImage() throws Exception {
		tapOnBoard(openTopicBoard(), R.id.qq_layout);
		// The QQ line is compared whole, and its last field is the text null, whereas the Douban
		// share ends with an image path.
		assertEquals("QQ\t深夜食堂\t说说你做的菜\thttp://share.example/web/topic.html?c_id=3\tnull", ShareAction.records.get(0));
	}

	@Test
	public void topicReportedSignedInIsStoredAndClosesTheBoard() throws Exception {
		// Signs in first, since this case covers reporting as a signed-in user.
		Screens.login();
		PopupWindow popup = openTopicBoard();
		tapOnBoard(popup, R.id.report_layout);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		assertFalse(popup.isShowing());
		// Every reports row is scanned, so the store's order does not matter, and any row for
		// topic 3 with the text 举报 passes.
		boolean stored = false;
		for (Map<String, Object> row : server.store.table("reports")) {
			stored |= "3".equals(row.get("g_id")) && "举报".equals(row.get("info"));
		}
		assertTrue(stored);
		assertEquals(View.INVISIBLE, popup.getContentView().findViewById(R.id.delete_layout).getVisibility());
	}
}
