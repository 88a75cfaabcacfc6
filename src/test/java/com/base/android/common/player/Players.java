package com.base.android.common.player;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Timer;

/** What the player tests share: a fresh player on Robolectric's media player. */
public final class Players {
	private Players() {
	}

	/**
	 * Every address played is a piece of 10 minutes that takes half a second to prepare; the
	 * player's statics (its instance and media player, kept by the JVM across tests) start empty,
	 * and an earlier test's player no longer ticks (its timer would act on this test's media player).
	 */
	public static void reset() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 500));
		Field instance = MusicPlayer.class.getDeclaredField("instance");
		instance.setAccessible(true);
		if (instance.get(null) != null) {
			Field timer = MusicPlayer.class.getDeclaredField("timer");
			timer.setAccessible(true);
			((Timer) timer.get(instance.get(null))).cancel();
		}
		for (String name : new String[] {"instance", "mediaPlayer", "state"}) {
			Field field = MusicPlayer.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}
}
