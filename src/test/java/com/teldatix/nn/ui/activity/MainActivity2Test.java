/*
 * Drives the alternative main screen under Robolectric against a stub server that is started
 * before each test and stopped after it. One test signs in, seeds a letter and a follow row, then
 * selects each drawer position in turn. For each position it checks which fragment fills the
 * container and one text that fragment shows. The other test starts the screen with an ad action
 * in its extras and checks which activity, if any, it launches next and with what id.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.AdAction;
import com.teldatix.nn.ui.fragment.MainFragment;
import com.teldatix.nn.ui.fragment.MessageFragment;
import com.teldatix.nn.ui.fragment.RadioMainFragment;
import com.teldatix.nn.ui.fragment.SettingsFragment;
import com.teldatix.nn.ui.profile.FansFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Another version's main screen, started directly: its drawer pages and the actions it is started with. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		// Each test begins signed out. The drawer test signs in itself, while the action test
		// stays signed out, so action code 6 opens nothing.
		RsxApplication.getInstance().logout();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void eachDrawerSelectionShowsItsPage() throws Exception {
		Screens.login();
		// The session's flags value is used as this user's id in the seeded rows, so the letter is
		// addressed to the signed-in user.
		String me = SessionState.getInstance().getFlags();
		MessageMainTest.row(server, "messages", "m_id", "901", "from_id", "2", "to_id", me, "m_word", "周末见", "m_createtime", "2016-06-10 14:00:00");
		MessageMainTest.row(server, "follows", "from", me, "to", "3", "time", "2016-06-03 10:00:00");
		MainActivity2 main = (MainActivity2) Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
		Screens.settle(main, 10, 100);
		// Both arrays are indexed by drawer position 0 to 4. A null expected text, as for the last
		// page, means only the fragment class is checked.
		Class<?>[] pages = {MainFragment.class, MessageFragment.class, FansFragment.class, SettingsFragment.class, RadioMainFragment.class};
		String[] shown = {"推荐", "周末见", "夜航船", main.getString(R.string.clear_cache), null};
		for (int i = 0; i < pages.length; i++) {
			main.onNavigationDrawerItemSelected(i);
			Screens.settle(main, 10, 100);
			Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.container);
			assertEquals(pages[i], page.getClass());
			List<String> texts = Screens.texts(page.getView());
			assertTrue(texts.toString(), shown[i] == null || texts.contains(shown[i]));
		}
	}

	/**
	 * Starts the screen with the has-action flag and an AdAction carrying the given code and url.
	 * It returns what settle reports as the next started intent, so null means no screen was
	 * started.
	 */
	private Intent startedWith(String code, String url) throws Exception {
		AdAction action = new AdAction();
		action.setAction(code);
		action.setUrl(url);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class)
				.putExtra(MainActivity2.HAS_ACTION_KEY, true).putExtra(MainActivity2.ACTION_KEY, action);
		return Screens.settle(Screens.start(intent), 4, 50);
	}

	@Test
	public void actionCodesOpenTheirScreens() throws Exception {
		// Code 2 with url "1" opens the article screen with content id "1". Code 4 opens a group
		// the same way, and code 5 hands its url to the web screen.
		Intent article = startedWith("2", "1");
		assertEquals(ContentInfoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1", article.getStringExtra("key_content_id"));
		Intent group = startedWith("4", "1");
		assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("1", group.getStringExtra("key_group_id"));
		Intent web = startedWith("5", "http://api.example:83/about");
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// a note needs a signed-in user
		assertNull(startedWith("6", "1"));
	}
}
