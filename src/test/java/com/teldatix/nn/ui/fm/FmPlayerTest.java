/*
 * Tests the FM player screen under Robolectric, with a stub server, a logged-out user and reset
 * players before each test. The openPlayer helper opens radio album 2 and taps its first programme
 * to reach the player. Playback is read from the static MusicPlayer state, its current URL and its
 * position. The stub server's records and collections tables show what the app reported. Next and
 * previous move between programmes 5 and 6, the album's first two, whose addresses are FM5 and
 * FM6.
 */
package com.teldatix.nn.ui.fm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.base.android.common.player.MusicPlayer;
import com.base.android.common.player.Players;
import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.ui.activity.LauncherActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.ui.activity.MainActivity;
import com.teldatix.nn.ui.activity.RadioAlbumDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The FM player opened from an album's programme: play, pause, next, previous, seek, the list, like, what is kept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FmPlayerTest {
	/**
	 * The addresses of programmes 5 and 6; comparing MusicPlayer's currentUrl with them tells
	 * which one plays.
	 */
	private static final String FM5 = "http://api.example:83/audio/fm5.mp3";
	private static final String FM6 = "http://api.example:83/audio/fm6.mp3";
	private StubServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		RsxApplication.getInstance().logout();
		// MusicPlayer keeps its state in static fields, so the players are reset to keep tests
		// apart.
		Players.reset();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The album screen's first programme, tapped: the player screen, playing it. */
	private Activity openPlayer() throws Exception {
		Activity album = Screens.start(new Intent(app, RadioAlbumDetailActivity.class).putExtra("arg_radio_id", "2"));
		Screens.settle(album, 20, 100);
		Screens.clickableWithText(album.getWindow().getDecorView(), "夜读：边城").performClick();
		// The player is started by hand from the intent the album screen asked for, and settled
		// with settleWithServices, the variant used wherever playback must advance.
		Activity player = Screens.start(shadowOf(album).getNextStartedActivity());
		Screens.settleWithServices(player, 20, 100);
		return player;
	}

	/** Taps the view and returns the screen that it opens, if any. */
	private Intent tap(Activity player, int id) throws Exception {
		player.findViewById(id).performClick();
		return Screens.settleWithServices(player, 10, 100);
	}

	/**
	 * Counts rows in the records table for this content id whose type is 2, the rows these tests
	 * expect once per programme played.
	 */
	private int plays(String contentId) {
		int plays = 0;
		for (Map<String, Object> record : server.store.table("records")) {
			if (contentId.equals(String.valueOf(record.get("c_id"))) && "2".equals(String.valueOf(record.get("type")))) {
				plays++;
			}
		}
		return plays;
	}

	@Test
	public void playsTheProgrammeRecordsItAndKeepsItForTheNextStart() throws Exception {
		Activity player = openPlayer();
		assertEquals(MusicPlayer.PlayerState.PLAYING, MusicPlayer.state);
		assertEquals(FM5, MusicPlayer.getInstance().currentUrl);
		assertTrue(Screens.texts(player.getWindow().getDecorView()).contains("10:00"));
		assertEquals(1, plays("5"));
		// The programme id saved in preferences is what a later start reads back.
		assertEquals("5", AppPreferences.getFmId(app));

		tap(player, R.id.next_btn);
		assertEquals("6", AppPreferences.getFmId(app));
		// the next start keeps the programme last played over the server's top one, and the drawer shows it
		Screens.settle(Screens.start(new Intent(app, LauncherActivity.class)), 40, 250);
		assertEquals(FM6, AppPreferences.getFmUrl(app));
		Activity main = Screens.start(new Intent(app, MainActivity.class));
		// The avatar tap opens the drawer, which must show programme 6's title.
		main.findViewById(R.id.avatar_img).performClick();
		Screens.settle(main, 10, 100);
		assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("夜读：荷塘月色"));
		// its button pauses what plays
		main.findViewById(R.id.fm_play_btn).performClick();
		Screens.settleWithServices(main, 5, 100);
		assertEquals(MusicPlayer.PlayerState.PAUSE, MusicPlayer.state);
	}

	@Test
	public void pauseResumeNextPreviousAndSeek() throws Exception {
		Activity player = openPlayer();
		tap(player, R.id.play_state_btn);
		assertEquals(MusicPlayer.PlayerState.PAUSE, MusicPlayer.state);
		tap(player, R.id.play_state_btn);
		assertEquals(MusicPlayer.PlayerState.PLAYING, MusicPlayer.state);

		SeekBar timeline = (SeekBar) player.findViewById(R.id.timeline);
		// The listener is called directly with fromUser true and 300000 ms (5:00), as a drag
		// would; the position must then be at least that.
		shadowOf(timeline).getOnSeekBarChangeListener().onProgressChanged(timeline, 300000, true);
		Screens.settle(player, 1, 10);
		assertTrue(MusicPlayer.getInstance().getCurrentPosition() >= 300000);

		tap(player, R.id.next_btn);
		assertEquals(FM6, MusicPlayer.getInstance().currentUrl);
		assertTrue(Screens.texts(player.getWindow().getDecorView()).contains("夜读：荷塘月色"));
		// the last of the list has no next
		tap(player, R.id.next_btn);
		assertEquals(FM6, MusicPlayer.getInstance().currentUrl);
		tap(player, R.id.previous_btn);
		assertEquals(FM5, MusicPlayer.getInstance().currentUrl);
		assertEquals(MusicPlayer.PlayerState.PLAYING, MusicPlayer.state);
	}

	@Test
	public void theEndOfAProgrammePlaysTheNext() throws Exception {
		Activity player = openPlayer();
		// 599900 ms is 100 ms before the 10:00 end the screen shows; the loop settles at most 100
		// rounds while FM5 plays, so a stuck player fails the assert instead of hanging.
		MusicPlayer.getInstance().seekTo(599900);
		for (int i = 0; i < 100 && FM5.equals(MusicPlayer.getInstance().currentUrl); i++) {
			Screens.settleWithServices(player, 1, 100);
		}
		Screens.settleWithServices(player, 10, 100);
		assertEquals(FM6, MusicPlayer.getInstance().currentUrl);
		assertEquals(MusicPlayer.PlayerState.PLAYING, MusicPlayer.state);
	}

	@Test
	public void aProgrammeThatFailsToLoadIsNotRetriedAndPlaysAgainOnTap() throws Exception {
		// the address never gets prepared, and then fails
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, -1));
		Activity player = openPlayer();
		// MusicPlayer's MediaPlayer is a private static field, read by reflection so its shadow
		// can raise an error.
		java.lang.reflect.Field field = MusicPlayer.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		ShadowMediaPlayer media = shadowOf((MediaPlayer) field.get(null));
		media.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(ShadowMediaPlayer.State.ERROR, media.getState());
		// After the error the player sits in READY and does not retry by itself.
		assertEquals(MusicPlayer.PlayerState.READY, MusicPlayer.state);

		// A preparation delay of 500 ms lets the next load prepare, so the tap plays again.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 500));
		tap(player, R.id.play_state_btn);
		Screens.settleWithServices(player, 20, 100);
		assertEquals(MusicPlayer.PlayerState.PLAYING, MusicPlayer.state);
	}

	@Test
	public void theListPlaysTheProgrammeTapped() throws Exception {
		Activity player = openPlayer();
		tap(player, R.id.fm_list_tv);
		Dialog list = ShadowDialog.getLatestDialog();
		assertTrue(list.isShowing());
		Screens.clickableWithText(list.getWindow().getDecorView(), "夜读：荷塘月色").performClick();
		Screens.settleWithServices(player, 20, 100);
		// Picking a title closes the list dialog, plays that programme and records one play for id
		// 6.
		assertFalse(list.isShowing());
		assertEquals(FM6, MusicPlayer.getInstance().currentUrl);
		assertEquals(1, plays("6"));
	}

	@Test
	public void likeAsksForLoginThenIsKeptByTheServer() throws Exception {
		Activity player = openPlayer();
		// Signed out, the like button starts the login screen.
		assertEquals(LoginActivity2.class.getName(), tap(player, R.id.like_num_tv).getComponent().getClassName());

		Screens.login();
		player = openPlayer();
		tap(player, R.id.like_num_tv);
		String me = SessionState.getInstance().getUserId();
		// Liking stores a collections row for programme 5 and this user; the second tap removes
		// it.
		assertNotNull(find("collections", "c_id", "5", me));
		tap(player, R.id.like_num_tv);
		assertEquals(null, find("collections", "c_id", "5", me));
	}

	/**
	 * Returns the first row whose key column and u_id match, or null. A null user becomes "null",
	 * so it matches only a row whose u_id is missing or the text null.
	 */
	private Map<String, Object> find(String table, String key, String value, String user) {
		for (Map<String, Object> row : server.store.table(table)) {
			if (value.equals(String.valueOf(row.get(key))) && String.valueOf(user).equals(String.valueOf(row.get("u_id")))) {
				return row;
			}
		}
		return null;
	}
}
