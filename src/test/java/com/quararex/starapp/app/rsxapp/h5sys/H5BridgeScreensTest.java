/*
 * Starts the web page screen on a comment page, takes the object its WebView registers as
 * "JSInterface", and calls it as the page's script would. Each test then checks one result: a
 * toast, the next started activity, the screen finishing, a javascript: URL loaded back into the
 * WebView, or rows in the stub server's tables. Signed-in tests put a User and token on the shared
 * UserSession and a matching row in "sessions". The @After method clears the user again, and
 * background work is polled for at most thirty settle rounds.
 */
package com.quararex.starapp.app.rsxapp.h5sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.common.framework.ACBaseApplication;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.SaveDataService;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;
import com.teldatix.nn.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** Calls from an H5 page reaching the app through the JSInterface that each page's WebView carries. */
@RunWith(RobolectricTestRunner.class)
public class H5BridgeScreensTest {

	/**
	 * Fetches the account service from the application's service manager and casts it to
	 * UserSession, which assumes the registered AccountService is that class.
	 */
	private static UserSession session() {
		return (UserSession) ACBaseApplication.getServiceManager().getService(AccountService.class);
	}

	@After
	public void signOut() {
		// The session lives in the application's service manager, so a user left signed in would
		// change the signed-out paths of the next test.
		session().setUser(null);
	}

	/**
	 * Signs in on both sides: the client session gets the user and token "token"+id, and the
	 * server's "sessions" table gets a row with the same token and u_id. For example, userId "1"
	 * gives "token1" in both places. u_collote starts at "0" so a test can see it become "1".
	 */
	private static User signIn(StubServer server, String userId) {
		User user = new User();
		user.setU_id(userId);
		user.setU_collote("0");
		session().setUser(user);
		session().setMd5Token("token" + userId);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("md5_token", "token" + userId);
		row.put("u_id", userId);
		server.store.table("sessions").add(row);
		return user;
	}

	/**
	 * The screen last started through bridge() or by a test, kept so tests can settle it, read the
	 * intents it started or check isFinishing.
	 */
	private Activity page;

	/** The bridge of a comment page, as the page finds it under "JSInterface". */
	private JSInterface bridge() throws Exception {
		// Starts the screen by class name, with a config JSON whose url is comment.html carrying
		// c_id=1.
		page = Screens.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.quararex.starapp.app.rsxapp.h5sys.activity.WebViewActivity")
				.putExtra("webviewconfig", "{\"url\":\"comment.html?params=1&c_id=1\"}"));
		// Searches the decor view for the first WebView and reads, through its Robolectric shadow,
		// the object added under the name the page script uses.
		return (JSInterface) shadowOf(find(page.getWindow().getDecorView())).getJavascriptInterface("JSInterface");
	}

	/**
	 * Depth-first search in child order, returning the first WebView found or null. For a view
	 * that is not a ViewGroup, the instanceof test in the loop condition ends the loop at once.
	 */
	private static WebView find(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * A content item as the page sends it. The love tests look for c_id "3" on the server and for
	 * c_title in the device's list.
	 */
	private static final String PIECE = "{\"c_id\":\"3\",\"c_title\":\"北方的海\",\"c_type\":\"0\",\"islove\":1,\"author\":{\"u_name\":\"青禾\"}}";

	@Test
	public void aToastFromThePageShows() throws Exception {
		bridge().showToast("已收藏");
		Screens.settle(page, 2, 50);
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void writeFromThePageOpensTheWritingPageForItsAlbum() throws Exception {
		bridge().sendMsgToExternal("CMD_WRITE", "{\"r_id\":3,\"r_name\":\"山河故人\"}");
		// Read without settling, so the writing screen must be started within the
		// sendMsgToExternal call itself.
		Intent write = shadowOf(page).getNextStartedActivity();
		assertEquals("com.quararex.starapp.app.rsxapp.activity.WriteActivity_", write.getComponent().getClassName());
		assertEquals(3, write.getIntExtra("r_id", 0));
		assertEquals("山河故人", write.getStringExtra("r_name"));
	}

	@Test
	public void openViewOpensTheAddressInAWebPage() throws Exception {
		bridge().sendMsgToExternal("OPEN_VIEW_WITH_URL", "{\"url\":\"faq.html\",\"title\":\"帮助\"}");
		// The value settle returns is used here as the intent of the activity the page opened.
		Intent next = Screens.settle(page, 3, 50);
		assertTrue(next.getComponent().getClassName().endsWith("WebExternViewActivity"));
		assertEquals("faq.html", JSON.parseObject(next.getStringExtra("webviewconfig")).getString("url"));
	}

	@Test
	public void aLoveSignedInIsCollectedOnTheServer() throws Exception {
		StubServer server = Screens.startServer();
		User user = signIn(server, "1");
		bridge().sendMsgToExternal("POKE_TO_LOVE", PIECE);
		boolean collected = false;
		// Polls up to 30 rounds of 100 ms with services run, scanning "collections" for a row of
		// user "1" and piece "3". The |= keeps the flag set once a match is found.
		for (int i = 0; i < 30 && !collected; i++) {
			Screens.settleWithServices(page, 1, 100);
			for (Map<String, Object> row : server.store.table("collections")) {
				collected |= "1".equals(row.get("u_id")) && "3".equals(row.get("c_id"));
			}
		}
		assertTrue(collected);
		// Besides the server row, the signed-in user's u_collote moves from "0" to "1".
		assertEquals("1", user.getU_collote());
	}

	@Test
	public void aLoveSignedOutIsKeptOnTheDeviceAndListedToThePage() throws Exception {
		JSInterface js = bridge();
		js.sendMsgToExternal("POKE_TO_LOVE", PIECE);
		JSONObject loved = null;
		// Re-reads the loved list each round and stops once its datastate is "1", or after 30
		// rounds.
		for (int i = 0; i < 30 && (loved == null || !"1".equals(loved.getString("datastate"))); i++) {
			Screens.settleWithServices(page, 1, 100);
			loved = JSON.parseObject(js.getLovedContent());
		}
		assertEquals("北方的海", loved.getJSONArray("contents").getJSONObject(0).getString("c_title"));
	}

	@Test
	public void aShareIsCountedOnTheServer() throws Exception {
		StubServer server = Screens.startServer();
		signIn(server, "2");
		TBContent piece = new TBContent();
		piece.setC_id("4");
		page = Screens.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.quararex.starapp.app.rsxapp.h5sys.activity.WebViewActivity").putExtra("webviewconfig", "{\"url\":\"x.html\"}"));
		// The share goes straight to SaveDataService with the share command and a TBContent whose
		// c_id is "4", not through the bridge. The test then waits for a "records" row of user "2"
		// and that piece.
		page.startService(new Intent(page, SaveDataService.class).putExtra(SaveDataService.EXTRA_CMD, SaveDataService.CMD_SHARE)
				.putExtra(SaveDataService.EXTRA_DATA, piece));
		Map<String, Object> shared = null;
		for (int i = 0; i < 30 && shared == null; i++) {
			Screens.settleWithServices(page, 1, 100);
			for (Map<String, Object> row : server.store.table("records")) {
				// The ternary keeps an earlier match when later rows do not match.
				shared = "2".equals(row.get("u_id")) && "4".equals(row.get("c_id")) ? row : shared;
			}
		}
		assertNotNull(shared);
	}

	@Test
	public void closeFromThePageClosesIt() throws Exception {
		bridge().sendMsgToExternal("CLOSE_WEB_VIEW", null);
		// Checked without settling: the close request must finish the screen synchronously.
		assertTrue(page.isFinishing());
	}

	@Test
	public void aSignedInPageAskingForLoginIsAnsweredAtOnce() throws Exception {
		StubServer server = Screens.startServer();
		signIn(server, "2");
		JSInterface js = bridge();
		js.sendMsgToExternal("IS_LOGINED", null);
		Screens.settle(page, 2, 50);
		// The page's answer comes back as a javascript: URL loaded into the bridge's own WebView.
		// The assertions check that the call names IS_LOGINED and that the payload contains
		// login_state.
		String url = shadowOf(js.webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith("javascript:receiveMsgFromExternal(\"IS_LOGINED\","));
		assertTrue(url, url.contains("login_state"));
	}
}
