/*
 * Tests the my-writing screen against a StubServer. setUp starts the server, seeds content rows
 * and registers a WriteService that records its editDraft and unpublish calls in written; tearDown
 * signs out and stops the server. Each test signs in or not, opens and settles the screen, moves
 * between its pages through the ViewPager and clicks views found by text. It then checks the
 * visible texts, the server's contents table, the local store or the recorded calls.
 */
package com.teldatix.nn.usersys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.common.framework.ACBaseApplication;
import android.common.framework.service.ServiceEntry;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quararex.starapp.app.rsxapp.data.LocalContentStore;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.WriteService;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;
import com.teldatix.nn.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** 我的创作 (MyWriteActivity): the drafts, published and under-review pages on the older API. */
@RunWith(RobolectricTestRunner.class)
public class UserWriteTest {

	/**
	 * Replaced in aFailedAnswerOffersARetry, so tearDown stops whichever server is current.
	 */
	private StubServer server;
	/**
	 * Entries read "edit <title>" or "unpublish <title>", in call order; JUnit gives each test a
	 * new instance, so each test starts with an empty list.
	 */
	private final List<String> written = new ArrayList<String>();

	/** Signs the user in with a session the stub server knows, as the older sign-in leaves it. */
	static void signIn(StubServer server, String userId) {
		// The session row and the token set on the session below share "t" + userId, so server and
		// client agree on who is signed in; user "1" gets token "t1".
		server.store.table("sessions").add(row("md5_token", "t" + userId, "u_id", userId));
		User user = new User();
		user.setU_id(userId);
		// Casts the registered AccountService to UserSession; any other implementation throws
		// ClassCastException.
		UserSession session = (UserSession) ACBaseApplication.getServiceManager().getService(AccountService.class);
		session.setUser(user);
		session.setMd5Token("t" + userId);
	}

	/** User 1's pieces in the store's states (0 draft, 1 submitted, 2 published); a picture has a c_image. */
	static void addPieces(StubServer server) {
		// Rows added to this list are the ones the tests later read back from the same table.
		List<Map<String, Object>> contents = server.store.table("contents");
		// Draft 901's local_id matches the one aDeletedDraftLeavesTheServerAndTheDevice saves on
		// the device.
		contents.add(row("c_id", "901", "author_id", "1", "c_state", "0", "c_title", "未写完的信", "local_id", "1466251200000"));
		// recommend_state 1 is what the published page shows as "已被推荐".
		contents.add(row("c_id", "902", "author_id", "1", "c_state", "2", "c_title", "槐花落了", "recommend_state", 1));
		contents.add(row("c_id", "903", "author_id", "1", "c_state", "1", "c_title", "等车的人"));
		contents.add(row("c_id", "904", "author_id", "1", "c_state", "2", "c_title", "黄昏的湖", "c_desc", "湖面上最后一点光。",
				"c_image", "http://api.example:83/img/p904.jpg"));
		contents.add(row("c_id", "905", "author_id", "1", "c_state", "1", "c_title", "清晨的菜市", "c_image", "http://api.example:83/img/p905.jpg"));
		// A draft by user 2, which must not appear for user 1.
		contents.add(row("c_id", "906", "author_id", "2", "c_state", "0", "c_title", "青禾的草稿"));
	}

	/**
	 * Takes alternating keys and values: row("c_id", "901", "c_state", "0") gives {c_id=901,
	 * c_state=0} in that order. A key that is not a String throws ClassCastException, and an odd
	 * count fails on the last pairs[i + 1].
	 */
	static Map<String, Object> row(Object... pairs) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		addPieces(server);
		// the writing screen belongs to the write service: here a stand-in service records what it was asked
		ACBaseApplication.getServiceManager().register(ServiceEntry.of(WriteService.class, new WriteService() {
			@Override
			public void write(Context context, int r_id, String r_name) {
			}

			@Override
			public void editDraft(Context context, Contentall draft) {
				written.add("edit " + draft.getC_title());
			}

			@Override
			public void unpublish(Context context, Contentall content) {
				written.add("unpublish " + content.getC_title());
			}

			@Override
			public void attach() {
			}

			@Override
			public void detach() {
			}
		}));
	}

	@After
	public void tearDown() {
		((UserSession) ACBaseApplication.getServiceManager().getService(AccountService.class)).setUser(null);
		server.stop();
	}

	private static Activity openWrite() throws Exception {
		Activity activity = Screens.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.quararex.starapp.app.rsxapp.usersys.activity.MyWriteActivity"));
		Screens.settle(activity, 10, 100);
		return activity;
	}

	private static void showPage(Activity activity, int index) throws Exception {
		// Page 0 holds drafts, 1 published pieces and 2 pieces under review, going by what the
		// tests find on each. An unknown id name gives 0, and the cast then yields null.
		ViewPager pager = (ViewPager) activity.findViewById(id(activity, "comm_viewpager"));
		pager.setCurrentItem(index);
		Screens.settle(activity, 10, 100);
	}

	private static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	/**
	 * For a piece's title this finds its row, inside which the tests then look up that row's del
	 * and modify views.
	 */
	private static View button(Activity activity, String text) {
		return Screens.clickableWithText(activity.getWindow().getDecorView(), text);
	}

	@Test
	public void aDeletedDraftLeavesTheServerAndTheDevice() throws Exception {
		signIn(server, "1");
		// Saves a device copy under draft 901's local_id, so deleting the draft must remove both
		// copies.
		Contentall local = new Contentall();
		local.setLocal_id("1466251200000");
		LocalContentStore.save(RuntimeEnvironment.getApplication(), local);
		Activity activity = openWrite();
		assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("未写完的信"));
		assertFalse(Screens.texts(activity.getWindow().getDecorView()).contains("青禾的草稿"));

		// User 1 has one draft, so there is one 删除; its dialog's ok_btn confirms.
		button(activity, "删除").performClick();
		ShadowDialog.getLatestDialog().findViewById(id(activity, "ok_btn")).performClick();
		Screens.settle(activity, 5, 100);

		// No row with c_id 901 may remain on the server.
		for (Map<String, Object> row : server.store.table("contents")) {
			assertFalse("901".equals(row.get("c_id")));
		}
		assertNull(LocalContentStore.load(RuntimeEnvironment.getApplication(), "1466251200000"));
		assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("你的草稿箱都空啦，继续创作吧"));
	}

	@Test
	public void draftsAreEditedAndPublishedPiecesUnpublishedThroughTheWriteService() throws Exception {
		signIn(server, "1");
		Activity activity = openWrite();
		// 修改 on the drafts page edits the only draft; modify on the published row then unpublishes
		// it, giving the two records in that order.
		button(activity, "修改").performClick();
		showPage(activity, 1);
		assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("槐花落了"));
		assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("已被推荐"));
		button(activity, "槐花落了").findViewById(id(activity, "modify")).performClick();
		assertEquals("[edit 未写完的信, unpublish 槐花落了]", written.toString());
	}

	@Test
	public void aJustPublishedPieceIsNeitherDeletedNorUnpublished() throws Exception {
		// Row 907 carries totonday 3, which the test expects the screen to treat as just
		// published: delete and modify are refused.
		server.store.table("contents").add(row("c_id", "907", "author_id", "1", "c_state", "2", "c_title", "新发布的诗", "totonday", 3));
		signIn(server, "1");
		Activity activity = openWrite();
		showPage(activity, 1);
		View piece = button(activity, "新发布的诗");
		piece.findViewById(id(activity, "del")).performClick();
		assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("刚发布的作品暂时不能删除或修改"));
		// Dismisses the notice before also trying modify, which must record nothing.
		ShadowDialog.getLatestDialog().findViewById(id(activity, "ok_btn")).performClick();
		piece.findViewById(id(activity, "modify")).performClick();
		Screens.settle(activity, 5, 100);
		assertTrue(written.isEmpty());
		assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("新发布的诗"));
		// The row stays on the server exactly once.
		assertEquals(1, server.store.table("contents").stream().filter(r -> "907".equals(r.get("c_id"))).count());
	}

	@Test
	public void theUnderReviewPageListsPiecesWaitingForReview() throws Exception {
		signIn(server, "1");
		Activity activity = openWrite();
		showPage(activity, 2);
		List<String> texts = Screens.texts(activity.getWindow().getDecorView());
		// The message lists every visible text if the check fails.
		assertTrue(texts.toString(), texts.contains("等车的人"));
		assertTrue(texts.contains("等待审核"));
	}

	@Test
	public void signedOutThePagesAreEmpty() throws Exception {
		// No sign-in, so the session user is still null from tearDown.
		Activity activity = openWrite();
		assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("你的草稿箱都空啦，继续创作吧"));
	}

	@Test
	public void aFailedAnswerOffersARetry() throws Exception {
		signIn(server, "1");
		// With the server stopped before the screen opens, the first load fails and 重试 is offered.
		server.stop();
		Activity activity = openWrite();
		assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("重试"));
		// A new server starts with an empty store, so the pieces and the session row are added
		// again before retrying.
		server = Screens.startServer();
		addPieces(server);
		signIn(server, "1");
		button(activity, "重试").performClick();
		Screens.settle(activity, 10, 100);
		assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("未写完的信"));
	}
}
