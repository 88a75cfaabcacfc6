/*
 * Robolectric tests for the profile screens (personal center, author home, fans and followed
 * lists, follow and unfollow) run against a fresh stub server with a signed-in user. Setup edits
 * the signed-in user's row in the store in place, so the screens show a known name and sign. The
 * static helpers row, add and open read the store, add rows to it and start screens with extras,
 * and other tests in the package can call them. Assertions mix screen text, adapter counts, the
 * next started intent and the store's rows.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.base.android.common.widget.GridViewWithHeaderAndFooter;
import com.teldatix.nn.R;
import com.teldatix.nn.Screens;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** People and profile: the personal center, an author's home, fans and followed. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
	/**
	 * Fresh for each test; setUp edits its users table and tearDown stops it.
	 */
	private StubServer server;
	private String me;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		Screens.login();
		// Id of the signed-in user, used as the key of that user's own row and of follow rows.
		me = SessionState.getFlags();
		// The returned map is the store's own row, so the puts below change what the server sends;
		// if no users row had this id, row would return null and the first put would throw.
		Map<String, Object> user = row(server, "users", "u_id", me);
		user.put("u_name", "小满");
		user.put("u_sign", "春天的书");
		user.put("u_sex", "0");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The store's row whose key holds the value; null if none. */
	static Map<String, Object> row(StubServer server, String table, String key, String value) {
		// Compares by String.valueOf, so rows that hold non-string values still match; the first
		// matching row wins, and value must not be null.
		for (Map<String, Object> row : server.store.table(table)) {
			if (value.equals(String.valueOf(row.get(key)))) {
				return row;
			}
		}
		return null;
	}

	/** Adds a row of key, value pairs to the store's table. */
	static void add(StubServer server, String table, String... pairs) {
		Map<String, Object> row = new HashMap<String, Object>();
		// Pairs are read two at a time as key then value; an odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		server.store.table(table).add(row);
	}

	/** Starts the screen with its extras (strings or ints) and lets it load. */
	static Activity open(Class<? extends Activity> type, Object... extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			// Integer values go through the int overload, so the screen can read them with
			// getIntExtra; any other value is cast to String, and a type that is neither throws
			// ClassCastException.
			if (extras[i + 1] instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		Activity activity = Screens.start(intent);
		// Twenty settle rounds give the screen time to finish its first load before the caller
		// looks at it.
		Screens.settle(activity, 20, 100);
		return activity;
	}

	@Test
	public void personalCenterShowsTheUserAndCountsAndOpensFans() throws Exception {
		add(server, "follows", "from", "2", "to", me);
		add(server, "follows", "from", "3", "to", me);
		add(server, "follows", "from", me, "to", "3");
		add(server, "collections", "u_id", me, "c_id", "1");
		add(server, "messages", "from_id", "2", "to_id", me, "m_word", "你好", "m_createtime", "2016-06-20 10:00:00");
		Activity center = open(PersonalCenterActivity.class);
		List<String> texts = Screens.texts(center.getWindow().getDecorView());
		// works, groups, fans, subscriptions, collections, letters
		assertEquals(texts.toString(), "[编辑资料, 小满, 春天的书, 我的作品, 0, 我的小组, 0, 我的粉丝, 2, 我的订阅, 0, 我的收藏, 1, 私信, 1]", texts.toString());
		// The fans area opens the fans screen, and settle returns the intent that was started.
		center.findViewById(R.id.fans_layout).performClick();
		Intent next = Screens.settle(center, 1, 10);
		assertEquals(PersonalFansActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void authorHomeShowsWorksAndArticlesOutsideThemAndOpensOne() throws Exception {
		Activity home = open(AuthorHomeActivity.class, AuthorHomeActivity.KEY_USER_ID, "1");
		List<String> texts = Screens.texts(home.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("童年"));
		assertTrue(texts.contains("雨夜小巷"));
		// An article that belongs to a works collection appears only through that collection, not
		// in the article list.
		assertFalse(texts.contains("外婆的院子"));
		// Tapping the works collection and tapping a loose article open two different screens.
		Screens.clickableWithText(home.getWindow().getDecorView(), "童年").performClick();
		Intent works = Screens.settle(home, 1, 10);
		assertEquals(TaCollectedWorksInfoActivity.class.getName(), works.getComponent().getClassName());
		Screens.clickableWithText(home.getWindow().getDecorView(), "雨夜小巷").performClick();
		Intent article = Screens.settle(home, 1, 10);
		assertEquals(ContentInfoActivity.class.getName(), article.getComponent().getClassName());
	}

	@Test
	public void fansPageByPageAndOpenOne() throws Exception {
		// Adds 25 users, f1 to f25, each following me, which is more than one page of 20.
		for (int i = 1; i <= 25; i++) {
			add(server, "users", "u_id", "f" + i, "u_name", "读者" + i);
			add(server, "follows", "from", "f" + i, "to", me);
		}
		Activity fans = open(FansFollowedActivity.class, "arg_type", FansFollowedActivity.TYPE_FANS);
		GridView grid = (GridView) fans.findViewById(R.id.grid_view);
		assertEquals("读者1", ((UserInfo) grid.getItemAtPosition(0)).getUserName());
		// The original adapter leaves out the grid's header and footer, so its count is users
		// only.
		ListAdapter users = ((GridViewWithHeaderAndFooter) grid).getOriginalAdapter();
		assertEquals(20, users.getCount());
		// Selecting the 20th item, the last on the first page, loads the next page: 20 + 5 = 25.
		grid.setSelection(19);
		Screens.settle(fans, 20, 100);
		assertEquals(25, users.getCount());
		// Position 24 is the 25th fan, so the author home opens for f25.
		grid.performItemClick(null, 24, 0);
		Intent next = Screens.settle(fans, 1, 10);
		assertEquals(AuthorHomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("f25", next.getStringExtra("key_user_id"));
	}

	@Test
	public void followedListOfAnotherUser() throws Exception {
		Activity ta = open(TaFansActivity.class, TaFansActivity.KEY_TYPE, TaFansActivity.TYPE_ATTENTION, TaFansActivity.KEY_USER_ID, "1");
		List<String> texts = Screens.texts(ta.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("夜航船"));
		// Only the users that user "1" follows are listed.
		assertFalse(texts.contains("青禾"));
	}

	private List<String> followed() throws Exception {
		// Opens a new list on each call, so the result shows the server's state at that moment.
		Activity list = open(FansFollowedActivity.class, "arg_type", FansFollowedActivity.TYPE_FOLLOWED);
		return Screens.texts(list.getWindow().getDecorView());
	}

	@Test
	public void followAnAuthorFromTheArticleThenUnfollow() throws Exception {
		Activity article = open(ContentInfoActivity.class, "key_content_id", "2");
		// The first tap follows the article's author at once and adds a follow row from me.
		article.findViewById(R.id.follow_state_tv).performClick();
		Screens.settle(article, 20, 100);
		assertNotNull(row(server, "follows", "from", me) );
		assertTrue(followed().contains("林深"));

		// A second tap asks for confirmation before unfollowing, and the confirm removes the row.
		article.findViewById(R.id.follow_state_tv).performClick();
		Screens.clickableWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Screens.settle(article, 20, 100);
		assertEquals(null, row(server, "follows", "from", me));
		assertFalse(followed().contains("林深"));
	}

	@Test
	public void userWithoutFansShowsAnEmptyGrid() throws Exception {
		Activity ta = open(TaFansActivity.class, TaFansActivity.KEY_USER_ID, "2");
		// an empty page (not a missing one) goes to the grid, which shows no one
		assertEquals(0, ((GridViewWithHeaderAndFooter) ta.findViewById(R.id.grid_view)).getOriginalAdapter().getCount());
		// An empty list is not treated as a load failure, so the error layout stays hidden.
		assertFalse(ta.findViewById(R.id.connect_error_layout).isShown());
	}

	@Test
	public void authorArticlesLoadPageByPage() throws Exception {
		for (int i = 1; i <= 25; i++) {
			// Adds 25 articles by author "2", more than one page of 20.
			add(server, "contents", "c_id", "a" + i, "c_title", "第" + i + "篇", "author_id", "2", "c_state", "2");
		}
		Activity home = open(AuthorHomeActivity.class, AuthorHomeActivity.KEY_USER_ID, "2");
		RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
		// the works header, 20 articles and the loading footer
		assertEquals(22, list.getAdapter().getItemCount());
		// Scrolling to the footer at position 21 asks for the next page.
		list.scrollToPosition(21);
		Screens.settle(home, 20, 100);
		// the works header, the seed's two and these 25
		assertEquals(28, list.getAdapter().getItemCount());
	}
}
