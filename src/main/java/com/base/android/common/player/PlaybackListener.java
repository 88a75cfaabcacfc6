/*
 * Receives MusicPlayer's state, buffering percent, completion, and position and duration in
 * milliseconds.
 */
package com.base.android.common.player;

/**
 * 
 * 播放状态监听
 */
public interface PlaybackListener {

	void onStateChanged(MusicPlayer.PlayerState state);
	void onBufferingUpdate(int percent);
	void onCompleted();
	void onProgress(int current, int total);
	
}
