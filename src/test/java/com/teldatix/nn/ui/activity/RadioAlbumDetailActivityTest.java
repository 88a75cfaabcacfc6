/*
 * Robolectric tests cover the radio album list screen and the programme pager against a fresh stub
 * server, starting signed out with a reset player. The album tests check its text, the programme
 * it opens, subscribing (which needs login) and paging. The pager test taps programmes and reads
 * the shared MusicPlayer state and current URL, so settleWithServices is used to let the player's
 * services run. Subscriptions are checked by looking for a row for radio "2" and the current user
 * in the store.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.common.player.MusicPlayer;
import com.base.android.common.player.Players;
import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.config.SessionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A radio album (RadioAlbumDetailActivity) and the programme pager (RadioDetailActivity): lists, subscribe, play. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadioAlbumDetailActivityTest {
	/**
	 * Fresh for each test; the subscriptions table is read to check subscribe and unsubscribe.
	 */
	private StubServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		// Each test starts signed out, so subscribing first leads to login.
		RsxApplication.getInstance().logout();
		// The player state is shared across tests, so it is reset before each one.
		Players.reset();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Map<String, Object> subscription() {
		for (Map<String, Object> row : server.store.table("subscriptions")) {
			// Matches radio "2" and the current user's id, so it is used only once a user is
			// signed in.
			if ("2".equals(String.valueOf(row.get("r_id"))) && SessionState.getInstance().getUserId().equals(String.valueOf(row.get("u_id")))) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void albumShowsItsProgrammesOpensOneAndIsSubscribedOnceSignedIn() throws Exception {
		// The same intent is started again after login; the play count "7" shown on screen comes
		// from its extra.
		Intent start = new Intent(app, RadioAlbumDetailActivity.class).putExtra("arg_radio_id", "2").putExtra("arg_play_num", "7");
		Activity album = Screens.start(start);
		Screens.settle(album, 20, 100);
		List<String> texts = Screens.texts(album.getWindow().getDecorView());
		assertTrue(texts.containsAll(java.util.Arrays.asList("夜读电台", "睡前听一段好文字", "7", "夜读：边城", "夜读：荷塘月色")));

		Screens.clickableWithText(album.getWindow().getDecorView(), "夜读：荷塘月色").performClick();
		Intent programme = Screens.settle(album, 2, 50);
		assertEquals(ContentInfoActivity.class.getName(), programme.getComponent().getClassName());
		// The tapped programme opens as content "6" of the multi type.
		assertEquals("6", programme.getStringExtra("key_content_id"));
		assertEquals(ContentInfoActivity.TYPE_MULTI, programme.getIntExtra("key_content_type", 0));

		// signed out, subscribing asks for login
		album.findViewById(R.id.title_bar_right_tv).performClick();
		// While signed out, the subscribe button starts the login screen instead of subscribing.
		assertEquals(LoginActivity2.class.getName(), Screens.settle(album, 2, 50).getComponent().getClassName());

		Screens.login();
		// Started again after login, so the album loads in the signed-in state.
		album = Screens.start(start);
		Screens.settle(album, 20, 100);
		TextView subscribe = (TextView) album.findViewById(R.id.title_bar_right_tv);
		subscribe.performClick();
		Screens.settle(album, 10, 100);
		assertNotNull(subscription());
		// One tap adds the subscription row and the next tap removes it, with the button text
		// following each change.
		assertEquals("已订阅", subscribe.getText().toString());
		subscribe.performClick();
		Screens.settle(album, 10, 100);
		assertNull(subscription());
		assertEquals("订阅", subscribe.getText().toString());
	}

	@Test
	public void albumPagesTwentyProgrammesAtATime() throws Exception {
		// Adds 25 programmes to album "2", which is more than one page of 20.
		for (int i = 0; i < 25; i++) {
			Map<String, Object> content = new HashMap<String, Object>();
			content.put("c_id", String.valueOf(100 + i));
			content.put("c_title", "节目" + i);
			content.put("s_id", "2");
			content.put("isMp3", 1);
			server.store.table("contents").add(content);
		}
		Activity album = Screens.start(new Intent(app, RadioAlbumDetailActivity.class).putExtra("arg_radio_id", "2"));
		Screens.settle(album, 20, 100);
		RecyclerView list = (RecyclerView) album.findViewById(R.id.recycler_view);
		// the album's header, 20 programmes and the footer that loads more
		assertEquals(22, list.getAdapter().getItemCount());
		list.scrollToPosition(21);
		Screens.settle(album, 20, 100);
		// 1 header + 2 seeded programmes + 25 added = 28, with no loading footer once everything
		// is loaded.
		assertEquals(28, list.getAdapter().getItemCount());
	}

	@Test
	public void programmePagerPlaysTheTappedProgrammeAndItsPlayerPageShowsIt() throws Exception {
		FragmentActivity radio = (FragmentActivity) Screens.start(new Intent(app, RadioDetailActivity.class).putExtra("key_album_id", "2"));
		Screens.settle(radio, 20, 100);
		assertTrue(Screens.texts(radio.getWindow().getDecorView()).contains("夜读电台"));

		// the list's first row is its spacer under the album's description
		ListView list = (ListView) radio.findViewById(R.id.list_view);
		// Position 2 is the second programme, because position 0 is the spacer.
		list.performItemClick(null, 2, 0);
		// settleWithServices also runs the player's services, which playback needs.
		Screens.settleWithServices(radio, 20, 100);
		assertEquals(MusicPlayer.PlayerState.PLAYING, MusicPlayer.state);
		assertEquals("http://api.example:83/audio/fm6.mp3", MusicPlayer.getInstance().currentUrl);

		// the playing row again pauses, and again resumes
		list.performItemClick(null, 2, 0);
		Screens.settleWithServices(radio, 5, 100);
		assertEquals(MusicPlayer.PlayerState.PAUSE, MusicPlayer.state);
		list.performItemClick(null, 2, 0);
		Screens.settleWithServices(radio, 5, 100);
		assertEquals(MusicPlayer.PlayerState.PLAYING, MusicPlayer.state);

		// the second mark of the header turns to the player page, on the programme playing
		((ViewGroup) radio.findViewById(R.id.radio_detail_vp_header)).getChildAt(1).performClick();
		Screens.settleWithServices(radio, 10, 100);
		// Page 1 of the pager is the player page.
		assertEquals(1, ((ViewPager) radio.findViewById(R.id.radio_detail_viewpager)).getCurrentItem());
		TextView title = (TextView) radio.findViewById(R.id.play_mp3_title_tv);
		// The player page shows the title of the programme that is playing.
		assertEquals("夜读：荷塘月色", title.getText().toString());
	}
}
