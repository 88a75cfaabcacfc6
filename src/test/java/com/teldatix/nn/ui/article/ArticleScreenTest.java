/*
 * Drives the article screen and the offline articles under Robolectric, against a stub server that
 * is started fresh for each test and stopped after it. Every test begins with the user logged out
 * and external storage mounted. Tests open ContentInfoActivity by content id and let it settle,
 * then click views and check four things: the visible texts, the local read and offline records,
 * the intents the screen starts, and the rows the stub server stores. The offline test saves an
 * article and stops the server, then goes from the main drawer through the offline list to the
 * offline reader and deletion.
 */
package com.teldatix.nn.ui.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.cache.LocalRecordDao;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.ui.activity.MainActivity;
import com.teldatix.nn.ui.activity.OfflineArticleInfoActivity;
import com.teldatix.nn.ui.activity.OfflineArticleListActivity;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;
import com.teldatix.nn.ui.view.RelatedArticleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The article screen (ContentInfoActivity with ArticleInfoFragment) and the offline articles. */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreenTest {
	/**
	 * Its store exposes tables such as collections and reports, which the assertions scan to see
	 * what the app sent.
	 */
	private StubServer server;
	/**
	 * The Robolectric application context, used to build intents and to reach resources,
	 * preferences and the local record store.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		// Logging out first makes each test start signed out; tests that need a user call
		// Screens.login themselves.
		RsxApplication.getInstance().logout();
		// the device's storage, where images and offline articles are saved
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Starts the article screen for a content id and lets it settle, so the article has loaded
	 * before the caller inspects views; the cast gives tests the support fragment manager.
	 */
	private FragmentActivity article(String id) throws Exception {
		FragmentActivity article = (FragmentActivity) Screens.start(new Intent(app, ContentInfoActivity.class)
				.putExtra(ContentInfoActivity.KEY_CONTENT_ID, id));
		Screens.settle(article, 12, 250);
		return article;
	}

	/**
	 * Gathers the texts shown under the activity's own decor view, the list that assertions
	 * search.
	 */
	private static List<String> texts(Activity activity) {
		return Screens.texts(activity.getWindow().getDecorView());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void articleShowsItsTextAlbumAndRelatedArticlesAndIsRecordedAsRead() throws Exception {
		FragmentActivity article = article("1");
		List<String> texts = texts(article);
		assertTrue(texts.toString(), texts.contains("外婆的院子"));
		assertTrue(texts.contains("院子里的枣树每年都结很多枣。外婆总说，等你长大了，枣树也老了。"));
		assertTrue(texts.contains("林深"));
		assertTrue(texts.contains("2016-06-10"));
		// Opening the article is enough to mark it read in the local record store.
		assertTrue(LocalRecordDao.getInstance(app).isArticleRead("1"));

		article.findViewById(R.id.album_own1_txt).performClick();
		// The value settle returns is taken as the intent of the screen started by the click, here
		// the album detail for album 1.
		Intent album = Screens.settle(article, 2, 50);
		assertEquals(ReadAlbumDetailActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("1", album.getStringExtra("key_album_id"));
		// For article 1 the related layout holds one view per other article of its category, and
		// the first one leads to article 2.
		ViewGroup related = (ViewGroup) article.findViewById(R.id.related_content_layout);
		// the other articles of its category
		assertEquals(2, related.getChildCount());
		((RelatedArticleView) related.getChildAt(0)).performClick();
		assertEquals("2", Screens.settle(article, 2, 50).getStringExtra(ContentInfoActivity.KEY_CONTENT_ID));

		article.findViewById(R.id.article_cover_img).performClick();
		Screens.settle(article, 2, 50);
		// The cover tap shows an ImageShowFragment, looked up by tag; its save button sits in the
		// fragment's dialog, not in the activity's view tree.
		ImageShowFragment image = (ImageShowFragment) article.getSupportFragmentManager().findFragmentByTag("ImageShowFragment");
		image.getDialog().findViewById(R.id.save_img_btn).performClick();
		Screens.settle(article, 8, 250);
		assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void articleTheServerDoesNotHaveLeavesThePageEmpty() throws Exception {
		FragmentActivity article = article("999");
		// Id 999 has no article on the stub server, so the content layout stays hidden and nothing
		// is recorded as read.
		assertFalse(article.findViewById(R.id.article_content_layout).isShown());
		assertFalse(LocalRecordDao.getInstance(app).isArticleRead("999"));
		// before an article is there, only the back button answers
		article.findViewById(R.id.collected_layout).performClick();
		// A null from settle means the collect tap started no screen, not even the login screen
		// that a signed-out collect otherwise opens.
		assertEquals(null, Screens.settle(article, 2, 50));
	}

	@Test
	public void readerSettingsSetTextSizeAndNightModeAndAreKept() throws Exception {
		// Built through an ActivityController rather than the article helper, so the test can
		// later pause the activity and check what was stored.
		ActivityController<ContentInfoActivity> controller = Robolectric.buildActivity(ContentInfoActivity.class,
				new Intent(app, ContentInfoActivity.class).putExtra(ContentInfoActivity.KEY_CONTENT_ID, "1")).setup();
		ContentInfoActivity article = controller.get();
		Screens.settle(article, 12, 250);
		article.findViewById(R.id.more_btn).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(settings.isShowing());
		settings.findViewById(R.id.big).performClick();
		// The big button sets the content text to the largest size dimension; floats are compared
		// with a small tolerance.
		float big = app.getResources().getDimension(R.dimen.widget_TextSizePW_max_size);
		assertEquals(big, ((TextView) article.findViewById(R.id.article_content_txt)).getTextSize(), 0.01f);

		settings.findViewById(R.id.night_mode_sc).performClick();
		// Switching night mode closes the settings dialog and stores the flag in preferences.
		assertFalse(settings.isShowing());
		assertTrue(AppPreferences.isNightModel(app));
		controller.pause();
		// The stored text size is read only after pause, the point at which the test expects
		// reader settings to be saved.
		assertEquals(big, AppPreferences.getReadSetting(app).getTextSize(), 0.01f);
	}

	@Test
	public void recreatedArticleShowsItsCommentsOnce() throws Exception {
		ActivityController<ContentInfoActivity> controller = Robolectric.buildActivity(ContentInfoActivity.class,
				new Intent(app, ContentInfoActivity.class).putExtra(ContentInfoActivity.KEY_CONTENT_ID, "1")).setup();
		Screens.settle(controller.get(), 12, 250);
		// as night mode does
		controller.recreate();
		Screens.settle(controller.get(), 12, 250);
		// Collections.frequency counts exact matches of the comment heading, so a count of 2 would
		// mean the comments were attached again after recreate.
		assertEquals(1, Collections.frequency(texts(controller.get()), "相关评论（2）"));
		// and a comment's 回复 still opens its reply
		Screens.tap(Screens.clickableWithText(controller.get().getWindow().getDecorView(), "回复"));
		Screens.settle(controller.get(), 2, 50);
		// The reply tap must leave the comment dialog fragment in the recreated activity's
		// fragment manager.
		assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("CommentArticleDialogFragment"));
	}

	@Test
	public void collectAddsTheArticleToTheUsersCollectionAndAgainTakesItOut() throws Exception {
		FragmentActivity signedOut = article("3");
		signedOut.findViewById(R.id.collected_layout).performClick();
		// Signed out, collecting starts the login screen instead of contacting the server.
		assertEquals(LoginActivity2.class.getName(), Screens.settle(signedOut, 2, 50).getComponent().getClassName());

		Screens.login();
		String me = SessionState.getInstance().getUserId();
		// A fresh screen is opened after login so it runs with the signed-in session.
		FragmentActivity article = article("3");
		TextView count = (TextView) article.findViewById(R.id.collected_num_tv);
		article.findViewById(R.id.collected_layout).performClick();
		Screens.settle(article, 8, 250);
		// Each tap toggles: the first adds a collections row for this user and article and shows
		// 1, the second removes it and shows 0 again.
		assertTrue(collected(me, "3"));
		assertEquals("1", count.getText().toString());
		article.findViewById(R.id.collected_layout).performClick();
		Screens.settle(article, 8, 250);
		assertFalse(collected(me, "3"));
		assertEquals("0", count.getText().toString());

		// the heart of a related article collects that one
		ViewGroup related = (ViewGroup) article.findViewById(R.id.related_content_layout);
		// For article 3 the first related view is article 5, so its collect_num_tv must create a
		// row for content 5.
		related.getChildAt(0).findViewById(R.id.collect_num_tv).performClick();
		Screens.settle(article, 8, 250);
		assertTrue(collected(me, "5"));
	}

	@Test
	public void reportFromTheReaderSettingsReachesTheServer() throws Exception {
		Screens.login();
		FragmentActivity article = article("1");
		article.findViewById(R.id.more_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.report_article_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.report_ad_tv).performClick();
		Screens.settle(article, 8, 250);
		// The first row of the reports table holds the report; c_id goes through String.valueOf,
		// so a numeric or text id both compare as "1".
		Map<String, Object> report = server.store.table("reports").get(0);
		assertEquals("1", String.valueOf(report.get("c_id")));
		assertEquals(app.getString(R.string.ad_or_rubbish), report.get("info"));
	}

	/**
	 * Scans collections for a row with both the user id and the content id; String.valueOf makes a
	 * stored number such as 3 equal the text "3".
	 */
	private boolean collected(String user, String content) {
		for (Map<String, Object> row : server.store.table("collections")) {
			if (user.equals(String.valueOf(row.get("u_id"))) && content.equals(String.valueOf(row.get("c_id")))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void savedArticleIsListedReadWithoutTheServerAndDeleted() throws Exception {
		FragmentActivity article = article("1");
		article.findViewById(R.id.more_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.download_article_tv).performClick();
		Screens.settle(article, 8, 250);
		// Downloading from the settings dialog saves the article locally and relabels that
		// dialog's download entry as had_download.
		assertTrue(LocalRecordDao.getInstance(app).isOfflineArticleExists("1"));
		assertEquals(app.getString(R.string.had_download),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.download_article_tv)).getText().toString());
		// With the server stopped, everything that follows must work from local storage alone.
		server.stop();

		// the drawer's 离线故事 entry
		Activity main = Screens.start(new Intent(app, MainActivity.class));
		main.findViewById(R.id.offline_story_tv).performClick();
		// Robolectric does not launch started activities itself, so the intent settle returns is
		// started by hand.
		Activity list = Screens.start(Screens.settle(main, 2, 50));
		assertTrue(texts(list).contains("外婆的院子"));
		View row = Screens.clickableWithText(list.getWindow().getDecorView(), "外婆的院子");
		row.performClick();
		Intent opened = Screens.settle(list, 2, 50);
		assertEquals("1", opened.getStringExtra(OfflineArticleInfoActivity.ARTICLE_ID_EXTRA));
		Activity offline = Screens.start(opened);
		List<String> texts = texts(offline);
		assertTrue(texts.contains("外婆的院子"));
		assertTrue(texts.contains("林深"));
		// The content text is the last text in the window, and only its opening is compared.
		assertTrue(texts.toString(), texts.get(texts.size() - 1).startsWith("院子里的枣树每年都结很多枣。"));
		// its reader settings: text size, and the night switch off by day
		offline.findViewById(R.id.more_btn).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		assertFalse(((CompoundButton) settings.findViewById(R.id.night_mode_sc)).isChecked());
		settings.findViewById(R.id.small).performClick();
		// The small button applies the minimum size dimension to the offline reader's content
		// text.
		assertEquals(app.getResources().getDimension(R.dimen.widget_TextSizePW_min_size),
				((TextView) offline.findViewById(R.id.article_content_txt)).getTextSize(), 0.01f);

		row.performLongClick();
		// A long press on the list row asks for confirmation; the positive button deletes the
		// saved article at once, and the list drops it after settling.
		ConfirmDialogs.currentDialog.getPositiveButton().performClick();
		assertFalse(LocalRecordDao.getInstance(app).isOfflineArticleExists("1"));
		Screens.settle(list, 2, 50);
		assertFalse(texts(list).contains("外婆的院子"));
	}

	@Test
	public void offlineListWithNothingSavedShowsTheEmptyLayout() throws Exception {
		Activity list = Screens.start(new Intent(app, OfflineArticleListActivity.class));
		// With no saved articles the list shows no_data_layout.
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_layout).getVisibility());
	}
}
