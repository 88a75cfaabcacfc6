package com.teldatix.nn.usersys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.Author;
import com.teldatix.nn.R;
import com.teldatix.nn.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** The older version's author page (usersys AuthorActivity_): the author's works, and following the author. */
@RunWith(RobolectricTestRunner.class)
public class UserAuthorTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		UserRegisterTest.session().setUser(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The page that the account service opens for the author, as the screens open it. */
	private static Activity openAuthor(Activity from, String id, String name) throws Exception {
		Author author = new Author();
		author.setU_id(id);
		author.setU_name(name);
		UserRegisterTest.session().openAuthor(from, author);
		Activity page = Screens.start(shadowOf(from).getNextStartedActivity());
		Screens.settle(page, 15, 100);
		return page;
	}

	/** The signed-in user sees the author's works from the stub, and 关注 adds the follow to its store. */
	@Test
	public void showsTheWorksAndFollowsTheAuthor() throws Exception {
		Activity page = openAuthor(UserRegisterTest.signIn("yehang", "123456"), "2", "青禾");
		List<String> texts = Screens.texts(page.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("青禾", "关注", "写给十年后的自己", "北方的海")));
		page.findViewById(R.id.tv_action).performClick();
		Screens.settle(page, 15, 100);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("已关注"));
		boolean followed = false;
		for (java.util.Map<String, Object> follow : server.store.table("follows")) {
			followed |= "3".equals(String.valueOf(follow.get("from"))) && "2".equals(String.valueOf(follow.get("to")));
		}
		assertTrue(followed);
	}

	/** Without an author the page closes, cancelled, with the system error. */
	@Test
	public void withoutAnAuthorThePageCloses() throws Exception {
		Activity page = Screens.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.quararex.starapp.app.rsxapp.usersys.activity.AuthorActivity_"));
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
		assertEquals(page.getString(R.string.system_error), ShadowToast.getTextOfLatestToast());
	}
}
