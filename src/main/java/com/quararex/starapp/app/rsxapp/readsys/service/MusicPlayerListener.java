package com.quararex.starapp.app.rsxapp.readsys.service;

import com.base.android.common.player.MusicPlayer;
import com.base.android.common.player.PlaybackListener;

/**
 * Keeps MusicController's notification in step with the player: playing shows the pause button,
 * and the end of the music stops the controller.
 */
class MusicPlayerListener implements PlaybackListener {

	private final MusicController controller;

	MusicPlayerListener(MusicController controller) {
		this.controller = controller;
	}

	@Override
	public void onStateChanged(MusicPlayer.PlayerState state) {
		if (state == MusicPlayer.PlayerState.PLAYING) {
			controller.updateNotification(1);
		}
	}

	@Override
	public void onBufferingUpdate(int percent) {
	}

	@Override
	public void onCompleted() {
		controller.stop();
	}

	@Override
	public void onProgress(int current, int total) {
	}
}
