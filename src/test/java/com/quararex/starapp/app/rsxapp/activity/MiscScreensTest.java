package com.quararex.starapp.app.rsxapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.common.framework.ACBaseApplication;
import android.common.framework.qrcodescan.CameraManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.readsys.activity.ReadBookAcitvity_;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Push;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;
import com.teldatix.nn.Screens;
import com.teldatix.nn.ShadowPictureCamera;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {

	private static UserSession session() {
		return (UserSession) ACBaseApplication.getServiceManager().getService(AccountService.class);
	}

	@After
	public void signOut() {
		session().setUser(null);
	}

	private static Activity open(Class<? extends Activity> type) throws Exception {
		Activity activity = Screens.start(new Intent(RuntimeEnvironment.getApplication(), type));
		Screens.settle(activity, 5, 200);
		return activity;
	}

	private static void tap(Activity activity, String text) {
		Screens.tap(Screens.clickableWithText(activity.getWindow().getDecorView(), text));
	}

	private static List<String> texts(Activity activity) {
		return Screens.texts(activity.getWindow().getDecorView());
	}

	/** Signs in through the older version's sign-in screen, with the seed's Qidian account. */
	private static void signIn() throws Exception {
		shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Activity login = open(com.quararex.starapp.app.rsxapp.usersys.activity.RegisterActivity_.class);
		((EditText) login.findViewById(R.id.user_name)).setText("yehang");
		((EditText) login.findViewById(R.id.user_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		for (int i = 0; i < 40 && !login.isFinishing(); i++) {
			Screens.settle(login, 1, 100);
		}
	}

	/** The main screen's 我的 tab. */
	private static Activity mineTab() throws Exception {
		Activity main = open(MainActivity.class);
		tap(main, "我的");
		Screens.settle(main, 3, 200);
		return main;
	}

	/** On the main screen a first back asks for a second, which within a second closes it. */
	@Test
	public void theMainScreenClosesOnASecondBack() throws Exception {
		Activity main = open(MainActivity.class);
		main.onBackPressed();
		Screens.settle(main, 1, 50);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** Signed out the avatar opens the sign-in; signed in it shows the user and opens the settings. */
	@Test
	public void theMineTabsAvatarSignsInOrOpensTheSettings() throws Exception {
		Screens.startServer();
		Activity main = mineTab();
		main.findViewById(R.id.app_fragment_avatar).performClick();
		assertEquals("com.quararex.starapp.app.rsxapp.usersys.activity.RegisterActivity_",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		signIn();
		main = mineTab();
		assertTrue(texts(main).toString(), texts(main).contains("夜航船"));
		assertFalse(texts(main).contains("点击头像登录"));
		main.findViewById(R.id.app_fragment_avatar).performClick();
		assertEquals(SettingActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The main screen asks for new messages: the 我的 tab shows the dot while the user has messages not listed yet. */
	@Test
	public void theMineTabsDotShowsWhileThereAreNewMessages() throws Exception {
		Screens.startServer();
		signIn();
		Activity main = open(MainActivity.class);
		Screens.runServices();
		for (int i = 0; i < 30 && !com.quararex.starapp.app.rsxapp.rsxcommon.util.AppConfig.hasNewMessage(main); i++) {
			Screens.settle(main, 1, 100);
		}
		Screens.settle(main, 2, 100);
		android.widget.TextView mine = (android.widget.TextView) Screens.clickableWithText(main.getWindow().getDecorView(), "我的");
		assertTrue(mine.getCompoundDrawables()[2] != null);
	}

	/** 创作 opens the user's writing: a CommPagerActivity whose header turns its pager to the published pieces from the stub. */
	@Test
	public void theWriteItemOpensTheUsersPiecesPageByPage() throws Exception {
		Screens.startServer();
		signIn();
		Activity main = mineTab();
		tap(main, "创作");
		Activity write = Screens.start(shadowOf(main).getNextStartedActivity());
		Screens.settle(write, 10, 200);
		assertTrue(texts(write).toString(), texts(write).containsAll(java.util.Arrays.asList("我的创作", "草稿箱", "已发布", "审核中")));
		tap(write, "已发布");
		Screens.settle(write, 10, 200);
		assertEquals(1, ((android.support.v4.view.ViewPager) write.findViewById(R.id.comm_viewpager)).getCurrentItem());
		assertFalse(texts(write).toString(), texts(write).contains("网络不给力，请检查网络后重试"));
		assertTrue(texts(write).toString(), texts(write).contains("你的草稿箱都空啦，继续创作吧"));
	}

	/** A page of a CommPagerActivity whose load fails shows the no-internet notice; its retry loads the page again. */
	@Test
	public void aFailedPageOffersARetry() throws Exception {
		stubserver.StubServer server = Screens.startServer();
		signIn();
		server.stop();
		Activity write = open(com.quararex.starapp.app.rsxapp.usersys.activity.MyWriteActivity.class);
		Screens.settle(write, 10, 200);
		assertTrue(texts(write).toString(), texts(write).contains("网络不给力，请检查网络后重试"));
		Screens.startServer();
		signIn();
		tap(write, "重试");
		Screens.settle(write, 10, 200);
		assertFalse(texts(write).toString(), texts(write).contains("网络不给力，请检查网络后重试"));
		assertTrue(texts(write).toString(), texts(write).contains("你的草稿箱都空啦，继续创作吧"));
	}

	/** The settings' 关于我们 shows the app's name and version under its title; back closes it. */
	@Test
	public void aboutShowsTheAppsNameAndVersion() throws Exception {
		Activity settings = open(SettingActivity_.class);
		tap(settings, "关于我们");
		Activity about = Screens.start(shadowOf(settings).getNextStartedActivity());
		assertEquals(about.getString(R.string.app_name) + " v1.0", ((TextView) about.findViewById(R.id.tv_app_info)).getText().toString());
		assertTrue(texts(about).contains("关于我们"));
		about.findViewById(R.id.iv_back).performClick();
		assertTrue(about.isFinishing());
	}

	/** 检查更新 ends its loading; off Wi-Fi the check is not made, and on Wi-Fi the answer is: already the newest version. */
	@Test
	public void theUpdateCheckSaysTheVersionIsTheNewest() throws Exception {
		Activity settings = open(SettingActivity_.class);
		tap(settings, "检查更新");
		Screens.settle(settings, 3, 200);
		assertFalse("已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		tap(settings, "检查更新");
		Screens.settle(settings, 3, 200);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Signed in, the name opens its editor with the name; the name saved there goes to the server (/user/set), and the settings and 我的 show it. */
	@Test
	public void theEditedNameIsSavedAndShown() throws Exception {
		stubserver.StubServer server = Screens.startServer();
		signIn();
		Activity settings = open(SettingActivity_.class);
		tap(settings, "夜航船");
		Intent edit = shadowOf(settings).getNextStartedActivity();
		assertEquals("夜航船", edit.getStringExtra("result"));
		Activity editor = Screens.start(edit);
		((EditText) editor.findViewById(R.id.et_desc)).setText("夜行舟");
		tap(editor, "保存");
		shadowOf(settings).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		Screens.settle(settings, 10, 200);
		assertTrue(texts(settings).toString(), texts(settings).contains("夜行舟"));
		assertEquals(1, server.store.table("users").stream().filter(row -> "夜行舟".equals(row.get("u_name"))).count());
		assertTrue(texts(mineTab()).contains("夜行舟"));
	}

	/** Logout closes the settings, and 我的 is set back: the sign-in prompt, no name or counts of the user who left, and 喜欢 counts the like kept on the device. */
	@Test
	public void afterLogoutTheMineTabShowsNoOneButTheLikesKeptOnTheDevice() throws Exception {
		Screens.startServer();
		com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent like = new com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent();
		like.setC_id("6");
		like.setC_type("1");
		like.setIsLoved(1);
		new com.quararex.starapp.app.rsxapp.rsxcommon.db.ContentDao(RuntimeEnvironment.getApplication()).saveContent("", like);
		signIn();
		Activity main = mineTab();
		tap(main, "设置");
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		Activity settings = Screens.start(shadowOf(main).getNextStartedActivity());
		settings.findViewById(R.id.btn_logout).performClick();
		assertTrue(settings.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		Screens.settle(main, 5, 200);
		assertEquals(java.util.Arrays.asList("点击头像登录", "消息中心", "喜欢", "1", "创作", "相片", "动态", "我的订阅", "文学记录", "设置"),
				texts(main).subList(0, 10));
	}

	/** The avatar from the album: the picked picture goes to the crop, whose square is uploaded as the user's icon. */
	@Test
	public void anAlbumPictureIsCroppedAndUploadedAsTheAvatar() throws Exception {
		Screens.startServer();
		signIn();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Activity settings = open(SettingActivity_.class);
		tap(settings, "头像");
		ShadowDialog.getLatestDialog().findViewById(R.id.picAlbumBTN).performClick();
		Intent pick = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(settings).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		java.io.FileOutputStream out = new java.io.FileOutputStream(((android.net.Uri) crop.getParcelableExtra("output")).getPath());
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent());
		Screens.settle(settings, 10, 200);
		assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(session().getUser().getU_icon(), session().getUser().getU_icon().contains("/img/head"));
	}

	/** The QR scanner hands back the code its camera sees. */
	@Test
	public void theScannerHandsBackTheCodeItSees() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ShadowPictureCamera.picture = Screens.qrCode("pc-write-key-7");
		try {
			Activity scan = open(QrScanActivity.class);
			Screens.settle(scan, 10, 50);
			assertTrue(scan.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
			assertEquals("pc-write-key-7", shadowOf(scan).getResultIntent().getStringExtra("result"));
		} finally {
			ShadowPictureCamera.picture = null;
		}
	}

	/** The scanner's title bar sits at the top, above the scan frame. */
	@Test
	public void theScannerTitleBarIsAboveTheFrame() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		Activity scan = open(QrScanActivity.class);
		View bar = ((ViewGroup) scan.findViewById(R.id.base_qr_scan_title)).getChildAt(0);
		assertTrue(bar instanceof TitleBar);
		assertTrue(bar.getBottom() < CameraManager.get().getFramingRect().top);
	}

	/** An author message opens the author's page with the author and the icon's address decoded. */
	@Test
	public void anAuthorMessageOpensTheAuthor() throws Exception {
		Push data = new Push();
		User user = new User();
		user.setU_id("2");
		user.setU_name("青禾");
		user.setU_icon("http%3A%2F%2Fapi.example%3A83%2Fimg%2Favatar2.png");
		data.setUser(user);
		Activity handler = Screens.start(new Intent(RuntimeEnvironment.getApplication(), HandlerIntentActivity.class)
				.putExtra("index", HandlerIntentActivity.ACTION_AUTHOR_SERVICE).putExtra("DATA", data));
		Intent next = shadowOf(handler).getNextStartedActivity();
		assertEquals("com.quararex.starapp.app.rsxapp.usersys.activity.AuthorActivity_", next.getComponent().getClassName());
		com.quararex.starapp.app.rsxapp.rsxcommon.model.Author author = (com.quararex.starapp.app.rsxapp.rsxcommon.model.Author) next.getSerializableExtra("author");
		assertEquals("http://api.example:83/img/avatar2.png", author.getU_icon());
		assertEquals("青禾", author.getU_name());
	}

	/** Signed out, a like is kept in the device's content table (DBHelper), and the reader shows it liked when it opens the piece again. */
	@Test
	public void aLikeSignedOutIsKeptOnTheDevice() throws Exception {
		Screens.startServer();
		Activity reader = read();
		assertEquals("下拉喜欢", loveText(reader));
		reader.findViewById(R.id.tb_readbook).findViewById(R.id.iv_action).performClick();
		Screens.settle(reader, 1, 100);
		assertEquals("喜欢成功！", ShadowToast.getTextOfLatestToast());
		Screens.runServices();
		Screens.settle(reader, 5, 100);
		reader.finish();
		assertEquals("下拉取消喜欢", loveText(read()));
	}

	/** Signed in, a like is sent to the server, which keeps it among the user's collections, and the 喜欢 count goes up. */
	@Test
	public void aLikeSignedInIsSentAndCounted() throws Exception {
		stubserver.StubServer server = Screens.startServer();
		signIn();
		String likes = session().getUser().getU_collote();
		Activity reader = read();
		reader.findViewById(R.id.tb_readbook).findViewById(R.id.iv_action).performClick();
		Screens.runServices();
		Screens.settle(reader, 5, 100);
		assertEquals(String.valueOf(Integer.parseInt(likes) + 1), session().getUser().getU_collote());
		assertEquals(1, server.store.table("collections").stream().filter(row -> "1".equals(String.valueOf(row.get("c_id")))
				&& session().getUserId().equals(String.valueOf(row.get("u_id")))).count());
	}

	private static Activity read() throws Exception {
		Activity reader = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ReadBookAcitvity_.class)
				.putExtra("cid", "1").putExtra("from", "0"));
		Screens.settle(reader, 10, 200);
		return reader;
	}

	private static String loveText(Activity reader) {
		View page = ((com.quararex.starapp.app.rsxapp.readsys.widget.ACFlingView) reader.findViewById(R.id.readsys_rb_flingview)).getCurrentView();
		return ((TextView) page.findViewById(R.id.readsys_tv_fastlove)).getText().toString();
	}
}
