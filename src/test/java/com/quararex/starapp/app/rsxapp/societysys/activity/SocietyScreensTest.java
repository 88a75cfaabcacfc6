/*
 * Opens the group detail screen with a HotTeams under "data", and the new post screen, against the
 * stub server's "notes", "members" and "sessions" tables. Tests check the texts on screen, the
 * number of list rows, the toasts and the rows added to those tables. Signing in uses the same
 * token scheme as the other screen tests, and the @After method clears the user.
 */
package com.quararex.starapp.app.rsxapp.societysys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.common.framework.ACBaseApplication;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.HotTeams;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;
import com.teldatix.nn.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The older version's group page (posts, paging, joining) and its new post page, on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SocietyScreensTest {

	private static UserSession session() {
		return (UserSession) ACBaseApplication.getServiceManager().getService(AccountService.class);
	}

	/**
	 * Puts the user and token "token"+id in the client session and adds the same token and u_id to
	 * "sessions", so requests with that token resolve to this user.
	 */
	private static void signIn(StubServer server, String userId) {
		User user = new User();
		user.setU_id(userId);
		session().setUser(user);
		session().setMd5Token("token" + userId);
		server.store.table("sessions").add(row("md5_token", "token" + userId, "u_id", userId));
	}

	/**
	 * Builds a row from alternating keys and values, keeping their order. An odd number of
	 * arguments throws at the last key, and each key must be a String.
	 */
	private static Map<String, Object> row(Object... pairs) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	@After
	public void signOut() {
		session().setUser(null);
	}

	/** The group page as the society tab's row opens it: the group under "data". */
	private static SocietyDetailActivity open(int id, String name) throws Exception {
		HotTeams team = new HotTeams();
		team.setId(id);
		team.setGroup_name(name);
		// Started under the generated class name ending in "_" and cast to SocietyDetailActivity,
		// whose members the tests use directly.
		SocietyDetailActivity page = (SocietyDetailActivity) Screens.start(new Intent()
				.setClassName(RuntimeEnvironment.getApplication(), "com.quararex.starapp.app.rsxapp.societysys.activity.SocietyDetailActivity_")
				.putExtra("data", team));
		Screens.settle(page, 10, 100);
		return page;
	}

	private static int rows(SocietyDetailActivity page) {
		android.widget.ListView list = (android.widget.ListView) page.findViewById(R.id.societysys_societydetail_lv);
		// The adapter's count includes the list's header and footer views, so both are subtracted.
		// For example, 10 posts with one header and one footer give 12 − 1 − 1 = 10.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void theGroupShowsItsPostsAndAJoinAddsTheMember() throws Exception {
		StubServer server = Screens.startServer();
		signIn(server, "3");
		SocietyDetailActivity page = open(1, "读书会");
		List<String> texts = Screens.texts(page.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("本周共读《边城》，欢迎留言"));
		assertTrue(texts.toString(), texts.contains("读到翠翠等人那一段，哭了"));
		View join = page.findViewById(R.id.societysys_societydetail_btn_add);
		assertEquals(View.VISIBLE, join.getVisibility());
		join.performClick();
		Screens.settle(page, 10, 100);
		assertEquals("申请成功，正在审核中，请耐心等待", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, join.getVisibility());
		// The expected row reuses the time of the last member row, so Map.equals compares u_id and
		// g_id without depending on the time value.
		assertTrue(server.store.table("members").contains(row("u_id", "3", "g_id", "1", "time",
				server.store.table("members").get(server.store.table("members").size() - 1).get("time"))));
	}

	@Test
	public void theNextPageOfPostsIsAddedAtTheEnd() throws Exception {
		StubServer server = Screens.startServer();
		// Adds 11 posts to group "2". The seconds digit is i % 10, so post 10 has the same
		// createtime as post 0.
		for (int i = 0; i < 11; i++) {
			server.store.table("notes").add(row("id", String.valueOf(100 + i), "g_id", "2", "title", "游记" + i, "creater_id", "2",
					"createtime", "2016-07-01 10:00:0" + (i % 10)));
		}
		SocietyDetailActivity page = open(2, "旅行日记");
		// The first load shows 10 rows; after LoadMore the list is expected to hold 12, appended
		// at the end.
		assertEquals(10, rows(page));
		page.loadData(SocietyDetailActivity.LoadMode.LoadMore);
		Screens.settle(page, 10, 100);
		assertEquals(12, rows(page));
	}

	@Test
	public void aGroupWithoutPostsShowsAnEmptyList() throws Exception {
		Screens.startServer();
		SocietyDetailActivity page = open(3, "深夜食堂");
		assertEquals(0, rows(page));
		// An empty group shows no toast, so an empty answer is not treated as an error.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGroupTheServerDoesNotKnowShowsTheError() throws Exception {
		Screens.startServer();
		open(99, "没有的社团");
		// A group id the server does not know gives the system-busy toast.
		assertEquals("系统繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	/** The new post page for group 1, with the title and content typed and 发布 tapped. */
	private static Activity post(String title, String content) throws Exception {
		// Opens the post screen for group 1, types the title and content, then polls for at most
		// 30 rounds until the screen finishes or any toast appears.
		Activity page = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AddPostActivity.class)
				.putExtra(AddPostActivity.EXTRA_GROUP_ID, 1).putExtra(AddPostActivity.EXTRA_GROUP_NAME, "读书会"));
		((EditText) page.findViewById(R.id.societysys_addpost_et_title)).setText(title);
		((EditText) page.findViewById(R.id.societysys_addpost_et_content)).setText(content);
		Screens.tap(Screens.clickableWithText(page.getWindow().getDecorView(), "发布"));
		for (int i = 0; i < 30 && !page.isFinishing() && ShadowToast.getTextOfLatestToast() == null; i++) {
			Screens.settle(page, 1, 100);
		}
		return page;
	}

	@Test
	public void aNewPostIsAddedToTheGroup() throws Exception {
		StubServer server = Screens.startServer();
		signIn(server, "2");
		Activity page = post("周末共读", "这周读第三章");
		Screens.settle(page, 3, 100);
		assertTrue(page.isFinishing());
		// Takes the first row, so this expects "notes" to start empty. The post carries the group
		// id "1" and the signed-in user "2" as creater_id.
		Map<String, Object> note = server.store.table("notes").get(0);
		assertEquals("周末共读", note.get("title"));
		assertEquals("1", note.get("g_id"));
		assertEquals("2", note.get("creater_id"));
	}

	@Test
	public void aPostWithoutTitleIsRefusedAndThePageStays() throws Exception {
		StubServer server = Screens.startServer();
		signIn(server, "2");
		int before = server.store.table("notes").size();
		Activity page = post("", "只有内容");
		// An empty title gets the system-busy toast, and the screen stays open with no note added.
		assertEquals("系统繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertTrue(!page.isFinishing());
		assertEquals(before, server.store.table("notes").size());
	}
}
