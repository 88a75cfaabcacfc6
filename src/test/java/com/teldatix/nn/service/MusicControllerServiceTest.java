/*
 * Sends commands to the created music service as start intents with action, title and url extras.
 * The outcome is read from MusicPlayer's static state, the latest toast and the service's
 * foreground notice. Players.reset runs before each test, so the state starts as the null that the
 * no-address case checks for.
 */
package com.teldatix.nn.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.base.android.common.player.MusicPlayer;
import com.base.android.common.player.Players;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player's service: each command, its notice, and a start without what it needs. */
@RunWith(RobolectricTestRunner.class)
public class MusicControllerServiceTest {
	private static final String URL = "http://api.example:83/audio/fm5.mp3";
	private ServiceController<MusicControllerService> service;

	@Before
	public void setUp() throws Exception {
		Players.reset();
		service = Robolectric.buildService(MusicControllerService.class).create();
	}

	private void send(int action, String title, String url) {
		service.withIntent(new Intent(MusicControllerService.ACTION_MUSIC_CONTROLLER).putExtra("action", action)
				.putExtra("title", title).putExtra("url", url)).startCommand(0, 1);
		// Each command is followed by a second of main-looper time, so whatever the player posts
		// has run before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void playShowsItsNoticeInFrontPauseKeepsItAndStopEndsIt() {
		send(MusicControllerService.PlayerAction.PLAY, "夜读：边城", URL);
		assertEquals("开始缓冲...", ShadowToast.getTextOfLatestToast());
		assertEquals(MusicPlayer.PlayerState.PLAYING, MusicPlayer.state);
		Notification notice = shadowOf(service.get()).getLastForegroundNotification();
		assertEquals("夜读：边城", notice.tickerText);

		// Pause and restart pass no title or url and rely on what play already loaded.
		send(MusicControllerService.PlayerAction.PAUSE, null, null);
		assertEquals(MusicPlayer.PlayerState.PAUSE, MusicPlayer.state);
		send(MusicControllerService.PlayerAction.RESTART, null, null);
		assertEquals(MusicPlayer.PlayerState.PLAYING, MusicPlayer.state);

		send(MusicControllerService.PlayerAction.STOP, null, null);
		assertEquals(MusicPlayer.PlayerState.STOP, MusicPlayer.state);
		// Stop must leave the foreground state as well as stop playback.
		assertTrue(shadowOf(service.get()).isForegroundStopped());
	}

	@Test
	public void playWithoutAnAddressPlaysNothingButRestartPlaysTheGivenOne() {
		send(MusicControllerService.PlayerAction.PLAY, "夜读：边城", null);
		// A null url leaves the player untouched, so its state is still the null that reset left.
		assertNull(MusicPlayer.state);
		assertNull(shadowOf(service.get()).getLastForegroundNotification());

		// nothing loaded yet (the drawer's button on a new start): restart plays the address kept
		send(MusicControllerService.PlayerAction.RESTART, "夜读：边城", URL);
		assertEquals(MusicPlayer.PlayerState.PLAYING, MusicPlayer.state);
		assertEquals(URL, MusicPlayer.getInstance().currentUrl);
	}
}
