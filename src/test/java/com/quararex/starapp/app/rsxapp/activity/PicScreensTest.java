package com.quararex.starapp.app.rsxapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.common.framework.ACBaseApplication;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;
import com.teldatix.nn.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The older version's album and picture screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PicScreensTest {
	private StubServer server;

	static UserSession session() {
		return (UserSession) ACBaseApplication.getCameraManager().getService(AccountService.class);
	}

	/** Signs user 1 in with a token the server gave. */
	static void signIn(StubServer server) {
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
		session().setUser(null);
		server.stop();
	}

	private Activity createAlbum(String title, String desc) throws Exception {
		Activity activity = Screens.start(new Intent(RuntimeEnvironment.getApplication(), CreateAlbumActivity_.class));
		((EditText) activity.findViewById(R.id.et_title)).setText(title);
		((EditText) activity.findViewById(R.id.et_desc)).setText(desc);
		Screens.tap(Screens.clickableWithText(activity.getWindow().getDecorView(), "发布"));
		Screens.settle(activity, 10, 100);
		return activity;
	}

	@Test
	public void aPublishedAlbumIsStoredAndTheScreenCloses() throws Exception {
		signIn(server);
		Activity activity = createAlbum("海边", "夏天的海");
		List<Map<String, Object>> albums = server.store.table("recommends");
		assertEquals(1, albums.size());
		assertEquals("海边", albums.get(0).get("r_title"));
		assertEquals("1", albums.get(0).get("u_id"));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void signedOutOrWithoutTitleTheAlbumIsRefusedAndTheScreenStays() throws Exception {
		Activity activity = createAlbum("海边", "夏天的海");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		signIn(server);
		activity = createAlbum("", "夏天的海");
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertTrue(server.store.table("recommends").isEmpty());
	}

	@Test
	public void aServerPictureIsShownAndHandedBack() throws Exception {
		Activity activity = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PictureSelectActivity_.class));
		View menu = activity.findViewById(R.id.iv_menu);
		assertEquals(View.GONE, menu.getVisibility());
		Screens.tap(activity.findViewById(R.id.btn_channge));
		for (int i = 0; i < 20 && menu.getVisibility() != View.VISIBLE; i++) {
			Screens.settle(activity, 1, 200);
		}
		Screens.tap(menu);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String picked = shadowOf(activity).getResultIntent().getStringExtra(PictureSelectActivity.LOCAL_PIC_KEY);
		assertTrue(picked, picked.matches("assets://pics/[12]&&http://api.example:83/img/pic[12]_big.jpg"));
	}
}
