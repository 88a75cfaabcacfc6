/*
 * Drives the album-creation, picture-select, picture-viewer and album-page screens under
 * Robolectric against a stub server that is started before each test and stopped after it. Each
 * test checks both what the screen shows (toasts, view visibility, finishing, result intents) and
 * the rows the server stored in its tables. The signed-in state lives in the application's account
 * service: signIn puts a token row into the server's sessions table and sets the same user and
 * token on the session, so the server accepts the screens' requests, and stopServer clears the
 * user again. The createAlbum and viewer helpers start a screen and settle it before the test
 * reads it.
 */
package com.quararex.starapp.app.rsxapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.common.framework.ACBaseApplication;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;
import com.teldatix.nn.Screens;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The older version's album and picture screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PicScreensTest {
	/**
	 * Assigned in startServer before each test. A test may stop it early to make requests fail,
	 * and stopServer stops it again afterwards.
	 */
	private StubServer server;

	/**
	 * Reaches the session through the application's static service manager. The cast throws
	 * ClassCastException if the registered AccountService is not a UserSession.
	 */
	public static UserSession session() {
		return (UserSession) ACBaseApplication.getServiceManager().getService(AccountService.class);
	}

	/** Signs user 1 in with a token the server gave. */
	public static void signIn(StubServer server) {
		// The row's token and user id must match the values set on the session below, or the stub
		// will not link requests carrying that token to user 1.
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("md5_token", "pic-token");
		row.put("u_id", "1");
		server.store.table("sessions").add(row);
		User user = new User();
		user.setU_id("1");
		session().setUser(user);
		session().setMd5Token("pic-token");
	}

	@Before
	public void startServer() throws Exception {
		server = Screens.startServer();
	}

	@After
	public void stopServer() {
		// The session is held by a static service manager, so the user is cleared here to keep one
		// test's sign-in from carrying into the next.
		session().setUser(null);
		server.stop();
	}

	/**
	 * Fills the title and description fields and taps publish. Validation, the request and any
	 * finishing all happen during the tap and the settle, so the caller can read the toast and the
	 * server tables straight away.
	 */
	private Activity createAlbum(String title, String desc) throws Exception {
		Activity activity = Screens.start(new Intent(RuntimeEnvironment.getApplication(), CreateAlbumActivity_.class));
		((EditText) activity.findViewById(R.id.et_title)).setText(title);
		((EditText) activity.findViewById(R.id.et_desc)).setText(desc);
		// Finds the button by its visible text rather than by id.
		Screens.tap(Screens.clickableWithText(activity.getWindow().getDecorView(), "发布"));
		Screens.settle(activity, 10, 100);
		return activity;
	}

	@Test
	public void aPublishedAlbumIsStoredAndTheScreenCloses() throws Exception {
		signIn(server);
		Activity activity = createAlbum("海边", "夏天的海");
		List<Map<String, Object>> albums = server.store.table("recommends");
		// The new album is read as the last row of the recommends table, so this relies on the
		// store appending rows in order.
		Map<String, Object> album = albums.get(albums.size() - 1);
		assertEquals("海边", album.get("r_title"));
		assertEquals("夏天的海", album.get("r_desc"));
		// The stored owner is the signed-in user "1" from signIn, not a value typed on the screen.
		assertEquals("1", album.get("u_id"));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void signedOutOrWithoutTitleTheAlbumIsRefusedAndTheScreenStays() throws Exception {
		// No signIn has happened yet, so this first attempt is refused by the sign-in check before
		// any request is made.
		Activity activity = createAlbum("海边", "夏天的海");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		signIn(server);
		// The row count is taken after signing in, so the final assertion shows that the
		// empty-title attempt added nothing even though the user is signed in.
		int albums = server.store.table("recommends").size();
		activity = createAlbum("", "夏天的海");
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(albums, server.store.table("recommends").size());
	}

	@Test
	public void leavingAFilledAlbumAsksFirstAndAFailedAnswerKeepsTheScreen() throws Exception {
		signIn(server);
		Activity activity = Screens.start(new Intent(RuntimeEnvironment.getApplication(), CreateAlbumActivity_.class));
		((EditText) activity.findViewById(R.id.et_title)).setText("山");
		((EditText) activity.findViewById(R.id.et_desc)).setText("云");
		// Both fields are filled, so pressing back asks for confirmation instead of leaving. The
		// latest alert dialog is that prompt.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要发布", shadowOf(dialog).getMessage().toString());
		// Pressing the positive button publishes the typed title "山", which the last recommends
		// row then shows.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle(activity, 10, 100);
		assertEquals("山", server.store.table("recommends").get(server.store.table("recommends").size() - 1).get("r_title"));
		assertTrue(activity.isFinishing());
		// Stopping the stub here makes the next album's publish request fail, which produces the
		// failure toast and keeps the screen open.
		server.stop();
		activity = createAlbum("海边", "夏天的海");
		assertEquals("发布失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void offlineTheChangeShowsAnotherLocalPictureAndAsksNoServer() throws Exception {
		Activity activity = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PictureSelectActivity_.class));
		// Clearing the active network info makes the screen see no connection, and the server is
		// also stopped, so any request it tried would fail.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		server.stop();
		Screens.tap(activity.findViewById(R.id.btn_channge));
		Screens.settle(activity, 10, 100);
		// The menu button stays hidden offline, so no server picture is available to hand back.
		assertEquals(View.GONE, activity.findViewById(R.id.iv_menu).getVisibility());
		// The regex accepts only asset numbers 61 to 108: 61–69, then 70–99, then 100–108, which
		// is 48 choices. It also requires the "&&null" suffix, meaning no server address is
		// attached. The URL is passed as the assertion message, so a failure shows it.
		assertTrue(((PictureSelectActivity) activity).buildPicUrl(), ((PictureSelectActivity) activity).buildPicUrl().matches("assets://pics/(6[1-9]|[7-9][0-9]|10[0-8])&&null"));
	}

	@Test
	public void aServerPictureIsShownAndHandedBack() throws Exception {
		Activity activity = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PictureSelectActivity_.class));
		View menu = activity.findViewById(R.id.iv_menu);
		// The menu starts hidden and only appears once a server picture has loaded.
		assertEquals(View.GONE, menu.getVisibility());
		Screens.tap(activity.findViewById(R.id.btn_channge));
		// Polls at most 20 times for the menu to become visible, rather than assuming one settle
		// is enough for the download.
		for (int i = 0; i < 20 && menu.getVisibility() != View.VISIBLE; i++) {
			Screens.settle(activity, 1, 200);
		}
		Screens.tap(menu);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String picked = shadowOf(activity).getResultIntent().getStringExtra(PictureSelectActivity.LOCAL_PIC_KEY);
		// The handed-back value pairs asset picture 1 or 2 with the stub's matching big image URL,
		// joined by "&&".
		assertTrue(picked, picked.matches("assets://pics/[12]&&http://api.example:83/img/pic[12]_big.jpg"));
	}

	private Activity viewer(String r_id, String first) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPictureActivity_.class);
		// Builds the response JSON the viewer reads. The album has r_size 2 and holds only the
		// picture given as "first", and the outer contents list is empty, so any second page must
		// come from the server.
		intent.putExtra("recommendinforesponse", "{\"recommend\":{\"r_id\":\"" + r_id + "\",\"r_size\":2,\"contents\":[" + first + "]},\"contents\":[]}");
		Activity activity = Screens.start(intent);
		// Settles longer than other screens so the album page fetched from the server can replace
		// the given picture before the test reads the pager.
		Screens.settle(activity, 15, 100);
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void anAlbumsPicturesArePagedLikedReportedAndHandedBack() throws Exception {
		signIn(server);
		Activity activity = viewer("1", "{\"c_id\":\"1\",\"c_collot\":\"0\"}");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_view_pic);
		// the album's page from the server replaces the first picture given: 外婆的院子 (liked once), 雨夜小巷
		assertEquals(2, pager.getAdapter().getCount());
		// Both the index and the like count are read as text, so the view must already show the
		// first page's values ("1" like).
		assertEquals("1", text(activity, R.id.tv_pic_index));
		assertEquals("1", text(activity, R.id.btn_favorite));
		// Tapping the picture likes it. The count goes from 1 to 2, and SaveDataService is
		// started, which shows the like is recorded through that service.
		Screens.tap(pager.getChildAt(0).findViewById(R.id.iv_picture));
		assertEquals("喜欢成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(activity, R.id.btn_favorite));
		assertEquals("com.quararex.starapp.app.rsxapp.rsxcommon.service.SaveDataService",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		pager.setCurrentItem(1);
		assertEquals("2", text(activity, R.id.tv_pic_index));
		// Moving to page 2 updates the index and shows that picture's own like count of 0.
		assertEquals("0", text(activity, R.id.btn_favorite));
		// The report is sent for the current picture, so the reports table gets c_id "2", the
		// second page's picture.
		Screens.tap(activity.findViewById(R.id.tv_join));
		Screens.settle(activity, 10, 100);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", server.store.table("reports").get(server.store.table("reports").size() - 1).get("c_id"));
		Screens.tap(activity.findViewById(R.id.layout_back));
		assertTrue(activity.isFinishing());
		// Leaving through the back layout hands back the album JSON in the "STR" extra, which must
		// still carry the like made above as "islove":1.
		assertTrue(shadowOf(activity).getResultIntent().getStringExtra("STR").contains("\"islove\":1"));
	}

	@Test
	public void aLongPressedPicturesMenuCollectsAndSharesIt() throws Exception {
		signIn(server);
		Activity activity = viewer("1", "{\"c_id\":\"1\",\"c_collot\":\"0\"}");
		View picture = ((ViewPager) activity.findViewById(R.id.vp_view_pic)).getChildAt(0).findViewById(R.id.iv_picture);
		picture.performLongClick();
		// Item 0 of the long-press menu collects the picture, which starts SaveDataService just as
		// a like does.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("com.quararex.starapp.app.rsxapp.rsxcommon.service.SaveDataService",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		picture.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Item 1 opens the share board asynchronously. The loop waits up to 60 settles for a
		// dialog whose list has exactly 4 entries, since the menu dialog is still the latest until
		// then.
		for (int i = 0; i < 60 && (ShadowAlertDialog.getLatestAlertDialog().getListView() == null
				|| ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() != 4); i++) {
			Screens.settle(activity, 1, 100);
		}
		// the share board: WEIXIN shares the picture's text and address
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Screens.settle(activity, 2, 100);
		// ShareAction.records is read from its end, so the check concerns the share made just now.
		String shared = ShareAction.records.get(ShareAction.records.size() - 1);
		assertTrue(shared, shared.startsWith("WEIXIN") && shared.contains("院子里的枣树") && shared.contains("/img/c1.jpg"));
	}

	@Test
	public void anEmptyAlbumPageKeepsTheGivenPictureAndSignedOutTheReportIsRefused() throws Exception {
		// Album "999" has no page on the stub, so the pager keeps only the given picture, along
		// with its c_collot of 3. No signIn happens, so the report is refused.
		Activity activity = viewer("999", "{\"c_id\":\"1\",\"c_collot\":\"3\"}");
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_view_pic)).getAdapter().getCount());
		assertEquals("3", text(activity, R.id.btn_favorite));
		Screens.tap(activity.findViewById(R.id.tv_join));
		Screens.settle(activity, 10, 100);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	/** A picture picked on an album page goes to the picture editor, which uploads it into that album. */
	@Test
	public void aPicturePickedOnAnAlbumPageOpensTheEditorForThatAlbum() throws Exception {
		// The page gets a webviewconfig JSON built from an H5Request for the album page of r_id 1,
		// plus the r_id extra that the editor later receives.
		OpenAlbumPageActivity page = (OpenAlbumPageActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), OpenAlbumPageActivity.class)
				.putExtra("webviewconfig", com.alibaba.fastjson.JSON.toJSONString(
						new com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service.H5Request.Builder("album.html?r_id=1").build()))
				.putExtra("r_id", "1"));
		// Calls onActivityResult directly with request code 1 and an image path, standing in for a
		// picture picker's reply.
		page.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("img_data", "/sdcard/pic.jpg"));
		Intent editor = shadowOf(page).getNextStartedActivity();
		// The editor must receive both the page's album id and the picked image path.
		assertEquals(com.quararex.starapp.app.rsxapp.picsys.activity.DoPictureActivity_.class.getName(), editor.getComponent().getClassName());
		assertEquals("1", editor.getStringExtra("r_id"));
		assertEquals("/sdcard/pic.jpg", editor.getStringExtra("img_data"));
	}
}
