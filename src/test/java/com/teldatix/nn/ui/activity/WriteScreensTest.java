/*
 * Covers the writing screens against a fresh stub server with a signed-in user. Most tests chain
 * screens by hand. A tap returns the intent the screen started, the test starts that intent
 * itself, and it answers for-result requests through the shadow's receiveResult with the child's
 * result code and intent. The contents table is checked through newest, which reads its first row.
 * draft inserts a known row at that position, with id 900, for the current user. Confirmation
 * prompts are reached through ConfirmDialogs.currentDialog and tapped by their button text.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.Album;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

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

/** Writing: the write tab, the article editor and its publish step, the story editor with cover, tags and preview. */
@RunWith(RobolectricTestRunner.class)
public class WriteScreensTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		RsxApplication.getInstance().logout();
		Screens.login();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Starts a screen with optional extras and lets it settle before returning it.
	 */
	private Activity open(Class<? extends Activity> type, Bundle extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		if (extras != null) {
			intent.putExtras(extras);
		}
		Activity activity = Screens.start(intent);
		Screens.settle(activity, 20, 100);
		return activity;
	}

	/** Taps the view and runs the screen until it opens another one or the steps are done. */
	private Intent tap(Activity activity, View view) throws Exception {
		assertNotNull(view);
		view.performClick();
		return Screens.settle(activity, 20, 100);
	}

	/**
	 * Taps the button with this text in the dialog that ConfirmDialogs currently holds, so a
	 * prompt must be showing.
	 */
	private Intent tapDialog(Activity activity, String text) throws Exception {
		return tap(activity, Screens.clickableWithText(ConfirmDialogs.currentDialog.getWindow().getDecorView(), text));
	}

	/**
	 * Inserts at index 0 so that newest returns this row. c_state 0 is what the checks below
	 * expect of a saved draft, and 1 of a published work.
	 */
	private Map<String, Object> draft(String title) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("c_id", "900");
		row.put("c_title", title);
		row.put("c_info", "草稿的正文");
		row.put("c_state", "0");
		row.put("cate_id", "2");
		row.put("author_id", SessionState.getInstance().getCurrentUserId());
		row.put("c_update", "2016-06-20 10:00:00");
		server.store.table("contents").add(0, row);
		return row;
	}

	/**
	 * The app's newly saved contents are expected at index 0.
	 */
	private Map<String, Object> newest() {
		return server.store.table("contents").get(0);
	}

	@Test
	public void writeTabOpensFreeWritingAndDrafts() throws Exception {
		Activity main = open(MainActivity.class, null);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.home_bottom_layout);
		// Index 2 of the bottom tabs is the write tab.
		tap(main, tabs.getChildAt(2));
		assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("草稿箱"));

		Intent write = tap(main, main.findViewById(R.id.free_create_img));
		assertEquals(WriteContentActivity.class.getName(), write.getComponent().getClassName());
		// Free writing opens the editor with key_from 0.
		assertEquals(0, write.getIntExtra("key_from", -1));
		// the theme in the middle is the one that solicits articles: writing for it carries its album
		ViewGroup themes = (ViewGroup) main.findViewById(R.id.viewpager);
		View theme = null;
		// Picks the pager page whose texts include 夏日征文. If several match, the last one wins.
		for (int i = 0; i < themes.getChildCount(); i++) {
			if (Screens.texts(themes.getChildAt(i)).contains("夏日征文")) {
				theme = themes.getChildAt(i);
			}
		}
		Intent contribute = tap(main, theme.findViewById(R.id.write_btn));
		assertEquals(2, contribute.getIntExtra("key_join", 0));
		assertEquals("山河故人", ((Album) contribute.getSerializableExtra("key_album")).getTitle());
		Intent drafts = tap(main, Screens.clickableWithText(main.getWindow().getDecorView(), "草稿箱"));
		assertEquals(0, drafts.getIntExtra("key_type", -1));

		// the drafts screen lists my drafts only, and one opens in the editor with its id
		draft("没写完的信");
		Activity list = Screens.start(drafts);
		Screens.settle(list, 30, 100);
		assertTrue(Screens.texts(list.getWindow().getDecorView()).contains("没写完的信"));
		// Another user's article must not appear among my drafts.
		assertFalse(Screens.texts(list.getWindow().getDecorView()).contains("外婆的院子"));
		ListView rows = (ListView) list.findViewById(R.id.list_view);
		// Clicking row 0 opens the editor with that draft's id passed as a string extra.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent reopen = shadowOf(list).getNextStartedActivity();
		assertEquals(WriteContentActivity.class.getName(), reopen.getComponent().getClassName());
		assertEquals("900", reopen.getStringExtra("key_article_id"));
	}

	@Test
	public void articleNeedsTitleThenPublishes() throws Exception {
		Activity home = open(WriteHomeActivity.class, null);
		Intent next = tap(home, home.findViewById(R.id.write_article_layout));
		Activity write = Screens.start(next);
		// An empty title is caught before anything is saved.
		tap(write, write.findViewById(R.id.title_bar_next_tv));
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

		((TextView) write.findViewById(R.id.article_title_edt)).setText("第一篇");
		((TextView) write.findViewById(R.id.article_content_edt)).setText("第一篇的正文");
		Activity publish = Screens.start(tap(write, write.findViewById(R.id.title_bar_next_tv)));
		// Moving on to the publish step has already saved the article with c_state 0.
		assertEquals("0", newest().get("c_state"));
		Screens.settle(publish, 15, 100);
		Intent choose = tap(publish, publish.findViewById(R.id.select_album_txt));
		Activity albums = Screens.start(choose);
		Screens.settle(albums, 30, 100);
		GridView grid = (GridView) albums.findViewById(R.id.grid_view);
		// Selects the album whose cell shows 城南旧事, then confirms with the title bar's right
		// button.
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (Screens.texts(grid.getChildAt(i)).contains("城南旧事")) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		tap(albums, albums.findViewById(R.id.title_bar_right_tv));
		// Feeds the album screen's result back to the publish screen.
		shadowOf(publish).receiveResult(choose, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
		assertEquals("城南旧事", ((TextView) publish.findViewById(R.id.select_album_txt)).getText().toString());
		tap(publish, publish.findViewById(R.id.title_bar_right_tv));
		// Publishing is blocked until the agreement box is checked.
		assertEquals("请先同意发布协议", ShadowToast.getTextOfLatestToast());
		tap(publish, publish.findViewById(R.id.agreement_ck));
		tap(publish, publish.findViewById(R.id.title_bar_right_tv));
		tapDialog(publish, "发布");
		assertTrue(publish.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
		assertEquals("第一篇", newest().get("c_title"));
		assertEquals("1", newest().get("c_state"));
		// Publishing sends the chosen album's id as s_id, and the state moves to 1.
		assertEquals("1", newest().get("s_id"));
		Activity mine = open(MyArticleActivity.class, null);
		// my articles count it under 待审核 (waiting for review)
		List<String> mineTexts = Screens.texts(mine.getWindow().getDecorView());
		// The count sits two texts after its label in the screen's text order.
		assertEquals("1篇", mineTexts.get(mineTexts.indexOf("待审核") + 2));
	}

	@Test
	public void articleLeftInTheBackgroundIsSavedAsDraft() throws Exception {
		// Built with a controller so that pause and resume can be driven directly.
		ActivityController<WriteArticleActivity> write = Robolectric.buildActivity(WriteArticleActivity.class).setup();
		((TextView) write.get().findViewById(R.id.article_content_edt)).setText("还没想好标题");
		// Pausing with text but no title saves a draft titled 无标题.
		write.pause();
		Screens.settle(write.get(), 10, 100);
		assertEquals("无标题", newest().get("c_title"));
		assertEquals("0", newest().get("c_state"));
		// back, the save prompt dismissed and writing goes on: leaving still saves
		write.resume();
		((TextView) write.get().findViewById(R.id.article_content_edt)).setText("想好了");
		write.get().findViewById(R.id.title_bar_back_btn).performClick();
		// Cancelling the back prompt keeps the editor open, so the later pause still saves the new
		// text.
		ConfirmDialogs.currentDialog.cancel();
		write.pause();
		Screens.settle(write.get(), 10, 100);
		assertEquals("想好了", newest().get("c_info"));
	}

	@Test
	public void publishThatFailsKeepsTheScreenForAnotherTry() throws Exception {
		Bundle extras = new Bundle();
		extras.putString("key_title", "第一篇");
		extras.putString("key_content", "第一篇的正文");
		Activity publish = open(WriteArticlePublishActivity.class, extras);
		tap(publish, publish.findViewById(R.id.agreement_ck));
		// The server goes down after setup, so the publish request fails.
		server.stop();
		tap(publish, publish.findViewById(R.id.title_bar_right_tv));
		tapDialog(publish, "发布");
		Screens.settle(publish, 20, 100);
		assertFalse(publish.isFinishing());
		// The publish button is enabled again, ready for another try.
		assertTrue(publish.findViewById(R.id.title_bar_right_tv).isEnabled());
	}

	@Test
	public void customTagsAreCheckedThenReturned() throws Exception {
		Activity tags = open(WriteTagSelectActivity.class, null);
		// Saving with no tag chosen opens a prompt instead of returning.
		tap(tags, tags.findViewById(R.id.save_btn));
		assertEquals("请至少选择一个标签", Screens.texts(ConfirmDialogs.currentDialog.getWindow().getDecorView()).get(0));
		ConfirmDialogs.currentDialog.dismiss();
		Screens.settle(tags, 5, 50);
		TextView field = (TextView) tags.findViewById(R.id.tag_edt);
		// the typing field holds the focus (Robolectric keeps the activity's focus apart)
		field.requestFocus();
		shadowOf(tags).setCurrentFocus(field);
		// The same tag is entered twice. The second is refused with a toast, and the one tag added
		// leaves room for 9 more.
		field.setText("海边");
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		field.setText("海边");
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("标签已存在", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.texts(tags.getWindow().getDecorView()).contains("还可以添加9个标签"));
		tap(tags, tags.findViewById(R.id.save_btn));
		assertEquals("海边", shadowOf(tags).getResultIntent().getStringExtra("tag"));
	}

	@Test
	public void storyWithCategoryTagAndPreviewPublishes() throws Exception {
		// With the app's cached categories cleared, the picker has to fetch its own.
		RsxApplication.getInstance().setCategories(null);
		Activity write = open(WriteContentActivity.class, null);
		((TextView) write.findViewById(R.id.article_title_edt)).setText("秋天的信");
		((TextView) write.findViewById(R.id.article_content_edt)).setText("秋天来了。");
		tap(write, write.findViewById(R.id.title_bar_next_btn));
		assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
		// the picker loads its own categories (the app's list stays empty)
		tap(write, write.findViewById(R.id.category_select_tv));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tap(write, Screens.clickableWithText(popup, "小说"));
		Intent next = tap(write, write.findViewById(R.id.title_bar_next_btn));
		// Going next saves the story with category 2 and passes that id on as a long.
		assertEquals("2", newest().get("cate_id"));
		assertEquals(2L, next.getLongExtra("key_category_id", 0));

		Activity publish = Screens.start(next);
		Screens.settle(publish, 20, 100);
		Intent tags = tap(publish, publish.findViewById(R.id.tag_tv));
		Activity tagScreen = Screens.start(tags);
		Screens.settle(tagScreen, 20, 100);
		tap(tagScreen, Screens.clickableWithText(tagScreen.getWindow().getDecorView(), "旅行"));
		tap(tagScreen, tagScreen.findViewById(R.id.save_btn));
		// Feeds the tag screen's result back, and the chosen tag appears on the publish screen.
		shadowOf(publish).receiveResult(tags, shadowOf(tagScreen).getResultCode(), shadowOf(tagScreen).getResultIntent());
		assertEquals("旅行", ((TextView) publish.findViewById(R.id.tag_tv)).getText().toString());

		// Preview opens a screen that shows the story's content.
		Intent preview = tap(publish, publish.findViewById(R.id.title_bar_preview_btn));
		Activity previewScreen = Screens.start(preview);
		assertTrue(Screens.texts(previewScreen.getWindow().getDecorView()).contains("秋天来了。"));

		tap(publish, publish.findViewById(R.id.title_bar_publish_btn));
		assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());
		assertEquals("1", newest().get("c_state"));
		assertEquals("旅行", newest().get("label"));
		// c_jpg is set even though no cover was picked in this test.
		assertNotNull(newest().get("c_jpg"));
	}

	@Test
	public void coverPickedFromTheAlbumIsUploaded() throws Exception {
		Bundle extras = new Bundle();
		extras.putString("key_title", "秋天的信");
		extras.putString("key_content", "秋天来了。");
		extras.putLong("key_category_id", 1);
		Activity publish = open(WriteContentPublishActivity.class, extras);
		// The cover button opens a dialog of sources. The album choice is recorded as a plain
		// started activity with ACTION_PICK.
		tap(publish, publish.findViewById(R.id.add_cover_btn));
		ShadowDialog.getLatestDialog().findViewById(R.id.album_btn).performClick();
		Intent pick = shadowOf(publish).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(publish.getFilesDir(), "picked.jpg");
		Bitmap.createBitmap(90, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picture));
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// the cropper writes the picture where it is asked to
		Intent crop = shadowOf(publish).getNextStartedActivity();
		Uri output = crop.getParcelableExtra("output");
		// The cropped file is 900 pixels wide, against 90 for the picked one, so the width check
		// proves the preview shows the cropped output.
		Bitmap.createBitmap(900, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(output.getPath()));
		shadowOf(publish).receiveResult(crop, Activity.RESULT_OK, null);
		assertEquals(900, ((BitmapDrawable) ((ImageView) publish.findViewById(R.id.cover_img)).getDrawable()).getBitmap().getWidth());

		Screens.settle(publish, 15, 100);
		tap(publish, publish.findViewById(R.id.title_bar_publish_btn));
		// The uploaded cover's address is built from the content's id.
		assertEquals("http://api.example:83/img/c" + newest().get("c_id") + ".jpg", newest().get("c_jpg"));
	}

	@Test
	public void draftReopensAndLeavingAsksToSave() throws Exception {
		Bundle extras = new Bundle();
		Map<String, Object> row = draft("没写完的信");
		// Reopening by id loads the draft seeded above, and its cate_id 2 shows as 小说.
		extras.putString("key_article_id", "900");
		Activity write = open(WriteContentActivity.class, extras);
		assertEquals("没写完的信", ((TextView) write.findViewById(R.id.article_title_edt)).getText().toString());
		assertEquals("小说", ((TextView) write.findViewById(R.id.category_select_tv)).getText().toString());

		((TextView) write.findViewById(R.id.article_content_edt)).setText("改过的正文");
		// Back with changes asks whether to save. 是 writes into the same row, so the user still
		// has a single content.
		Screens.pressBack(write);
		tapDialog(write, "是");
		assertTrue(write.isFinishing());
		assertEquals("改过的正文", row.get("c_info"));
		assertEquals(1, countMine());

		// leaving a new story without saving it
		Activity fresh = open(WriteContentActivity.class, null);
		((TextView) fresh.findViewById(R.id.article_content_edt)).setText("不要了");
		Screens.pressBack(fresh);
		// 否 closes the editor without adding a row, so the count stays at one.
		tapDialog(fresh, "否");
		assertTrue(fresh.isFinishing());
		assertEquals(1, countMine());
	}

	@Test
	public void editedArticleStaysInItsCollectedWorks() throws Exception {
		Map<String, Object> works = new HashMap<String, Object>();
		works.put("id", "700");
		works.put("title", "旧信");
		server.store.table("corpuses").add(works);
		Map<String, Object> row = draft("没写完的信");
		// Ties the draft to collected works 700.
		row.put("co_id", "700");
		Bundle extras = new Bundle();
		extras.putString("key_article_id", "900");
		Activity write = open(WriteContentActivity.class, extras);
		Activity publish = Screens.start(tap(write, write.findViewById(R.id.title_bar_next_btn)));
		Screens.settle(publish, 20, 100);
		assertEquals("旧信", ((TextView) publish.findViewById(R.id.collected_works_tag_tv)).getText().toString());
		tap(publish, publish.findViewById(R.id.title_bar_publish_btn));
		// Publishing moves the state to 1 and keeps co_id, after the publish screen showed the
		// collection's title.
		assertEquals("1", row.get("c_state"));
		assertEquals("700", row.get("co_id"));
	}

	/**
	 * Counts contents rows whose author_id, compared as text, matches the current user's id.
	 */
	private int countMine() {
		int count = 0;
		for (Map<String, Object> row : server.store.table("contents")) {
			if (SessionState.getInstance().getCurrentUserId().equals(String.valueOf(row.get("author_id")))) {
				count++;
			}
		}
		return count;
	}
}
