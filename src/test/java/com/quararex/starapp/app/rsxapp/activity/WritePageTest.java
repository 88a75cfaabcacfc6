/*
 * Tests the writing page opened through WriteService for album 1: publishing, saving a draft,
 * auto-saving to the device when signed out, a refused publish, leaving an empty page, and
 * reopening a published piece for editing, plus opening a topic page. The write helper signs
 * nothing in; tests call signIn first, which registers a token row on the stub server. The After
 * method signs out and destroys every page a test opened.
 */
package com.quararex.starapp.app.rsxapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.common.framework.ACBaseApplication;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.data.LocalContentStore;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.WriteService;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;
import com.teldatix.nn.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The older version's writing page: write, save a draft (on the device when the server refuses), publish. */
@RunWith(RobolectricTestRunner.class)
public class WritePageTest {

	/**
	 * Casts the AccountService from the static service manager to UserSession.
	 */
	private static UserSession session() {
		return (UserSession) ACBaseApplication.getServiceManager().getService(AccountService.class);
	}

	/** Signs in as the store's user with a session token the stub knows. */
	static void signIn(StubServer server, String userId) {
		// The user's u_collote is set to "0". The token is "token" plus the id (for "2",
		// "token2"), and it is stored both on the session and in the stub's sessions table, so the
		// server attributes requests to that user.
		User user = new User();
		user.setU_id(userId);
		user.setU_collote("0");
		session().setUser(user);
		session().setMd5Token("token" + userId);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("md5_token", "token" + userId);
		row.put("u_id", userId);
		server.store.table("sessions").add(row);
	}

	/** The writing pages a test opened; each is destroyed after it, so its 5-minute auto-save timer stops. */
	private static final List<WriteActivity> pages = new ArrayList<WriteActivity>();

	/**
	 * Clears the user and calls onDestroy on each opened page, so no page's timer keeps running
	 * into another test. The list is then emptied for the next test.
	 */
	@After
	public void signOut() {
		session().setUser(null);
		for (WriteActivity page : pages) {
			page.onDestroy();
		}
		pages.clear();
	}

	/** The writing page as WriteService opens it for album 1, with the guide tapped away and the text typed. */
	private static WriteActivity write(String title, String text) throws Exception {
		// A bare host activity receives the startActivity from WriteService, and the test reads
		// that intent from the host's shadow and starts it.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ACBaseApplication.getServiceManager().getService(WriteService.class).write(host, 1, "城南旧事");
		WriteActivity page = (WriteActivity) Screens.start(shadowOf(host).getNextStartedActivity());
		pages.add(page);
		Screens.settle(page, 5, 100);
		// When canGoBack is false the guide is showing, so its text is tapped to dismiss it before
		// the fields are filled.
		if (!page.canGoBack) {
			Screens.tap(Screens.clickableWithText(page.getWindow().getDecorView(), page.getString(R.string.write_guide)));
		}
		((EditText) page.findViewById(R.id.et_title)).setText(title);
		((EditText) page.findViewById(R.id.et_content)).setText(text);
		return page;
	}

	private static void waitFinishing(Activity page) throws InterruptedException {
		// Waits for at most 40 settles until the page finishes, since publishing and saving finish
		// it only after the server replies.
		for (int i = 0; i < 40 && !page.isFinishing(); i++) {
			Screens.settle(page, 1, 100);
		}
	}

	/**
	 * Returns the first stored content row with an exactly equal title, or null when there is
	 * none.
	 */
	private static Map<String, Object> content(StubServer server, String title) {
		for (Map<String, Object> row : server.store.table("contents")) {
			if (title.equals(row.get("c_title"))) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void aWrittenPieceIsPublishedToTheServer() throws Exception {
		StubServer server = Screens.startServer();
		signIn(server, "2");
		WriteActivity page = write("雨后", "雨停了，街上的水洼映着天。");
		// The menu button publishes. The row must then have c_state "1" and the signed-in user "2"
		// as author.
		page.findViewById(R.id.iv_menu).performClick();
		waitFinishing(page);
		assertEquals("发布成功，邀请好友阅读", ShadowToast.getTextOfLatestToast());
		Map<String, Object> row = content(server, "雨后");
		assertNotNull(row);
		assertEquals("雨停了，街上的水洼映着天。", row.get("c_info"));
		assertEquals("2", row.get("author_id"));
		assertEquals("1", row.get("c_state"));
		// The result intent carries command 103 for a published piece.
		assertEquals(103, shadowOf(page).getResultIntent().getIntExtra("cmd", 0));
	}

	@Test
	public void savingADraftKeepsItOnTheServerUnpublished() throws Exception {
		StubServer server = Screens.startServer();
		signIn(server, "2");
		WriteActivity page = write("草稿", "还没写完");
		// The action button saves a draft, which the server stores with c_state "0" instead of
		// "1".
		page.findViewById(R.id.iv_action).performClick();
		waitFinishing(page);
		assertEquals("0", content(server, "草稿").get("c_state"));
		Contentall saved = (Contentall) shadowOf(page).getResultIntent().getSerializableExtra("data");
		// The stored id is passed through String.valueOf, so it compares the same whether the stub
		// keeps it as a number or a string.
		assertEquals(String.valueOf(content(server, "草稿").get("c_id")), saved.getC_id());
	}

	@Test
	public void signedOutTheAutoSaveKeepsTheDraftOnTheDevice() throws Exception {
		StubServer server = Screens.startServer();
		WriteActivity page = write("离线", "没有网络时写的");
		// Pausing the page triggers its save. Signed out, the draft goes to the device, and the
		// loop waits up to 40 settles for a local_id to be assigned.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
		for (int i = 0; i < 40 && page.content.getLocal_id() == null; i++) {
			Screens.settle(page, 1, 100);
		}
		// Nothing reached the server, while LocalContentStore holds the text under the new
		// local_id.
		assertNull(content(server, "离线"));
		Contentall draft = LocalContentStore.load(RuntimeEnvironment.getApplication(), page.content.getLocal_id());
		assertEquals("没有网络时写的", draft.getC_info());
	}

	@Test
	public void aPublishTheServerRefusesShowsItsMessageAndStays() throws Exception {
		Screens.startServer();
		User user = new User();
		user.setU_id("2");
		session().setUser(user);
		// The token "unknown" has no row in the sessions table, so the stub refuses the publish
		// and the page shows the server's message.
		session().setMd5Token("unknown");
		WriteActivity page = write("被拒", "令牌不对");
		page.findViewById(R.id.iv_menu).performClick();
		// Polls up to 20 settles for that exact toast text, since the refusal arrives
		// asynchronously.
		for (int i = 0; i < 20 && !"内容不存在".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Screens.settle(page, 1, 100);
		}
		assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
		// A refused publish keeps the page open.
		assertTrue(!page.isFinishing());
	}

	@Test
	public void anEmptyPageLeavesWithoutSaving() throws Exception {
		StubServer server = Screens.startServer();
		signIn(server, "2");
		WriteActivity page = write("", "");
		// The count is taken after opening the page, so any row added by leaving would show in the
		// final comparison.
		int before = server.store.table("contents").size();
		Screens.pressBack(page);
		assertTrue(page.isFinishing());
		// With both fields empty, back finishes with RESULT_CANCELED and saves nothing.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
		assertEquals(before, server.store.table("contents").size());
	}

	@Test
	public void aPublishedPieceOpensWithItsTextToEditAgain() throws Exception {
		StubServer server = Screens.startServer();
		signIn(server, "1");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Contentall published = new Contentall();
		published.setC_id("1");
		// unpublish opens the writing page for content 1. The page then loads that content's title
		// and text from the server.
		ACBaseApplication.getServiceManager().getService(WriteService.class).unpublish(host, published);
		WriteActivity page = (WriteActivity) Screens.start(shadowOf(host).getNextStartedActivity());
		pages.add(page);
		// Waits up to 30 settles until the title field is no longer empty, which marks the content
		// as loaded.
		for (int i = 0; i < 30 && ((EditText) page.findViewById(R.id.et_title)).getText().length() == 0; i++) {
			Screens.settle(page, 1, 100);
		}
		assertEquals("外婆的院子", ((EditText) page.findViewById(R.id.et_title)).getText().toString());
		assertEquals("院子里的枣树每年都结很多枣。外婆总说，等你长大了，枣树也老了。",
				((EditText) page.findViewById(R.id.et_content)).getText().toString());
	}

	@Test
	public void aTopicOpensInTheTopicPageWithItsTitle() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		com.quararex.starapp.app.rsxapp.h5sys.core.service.impl.H5ServiceImpl.openTopic(host,
				"topic-detail.html?r_id=1&title=%E6%98%A5%E5%A4%A9");
		Activity topic = Screens.start(shadowOf(host).getNextStartedActivity());
		assertTrue(topic instanceof OpenTopicActivity);
		assertTrue(Screens.texts(topic.getWindow().getDecorView()).contains("春天"));
		// The back icon finishes the topic page.
		topic.findViewById(R.id.iv_back).performClick();
		assertTrue(topic.isFinishing());
	}
}
