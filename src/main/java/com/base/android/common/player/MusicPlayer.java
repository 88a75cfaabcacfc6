/*
 * Plays one audio URL at a time through a static MediaPlayer held by a lazily created singleton.
 * play stops and releases the current player, schedules a progress task, and prepares
 * asynchronously; onPrepared starts playback only if the state is still READY. While the state is
 * PLAYING, a Timer thread posts to a Handler every 500 ms. The Handler reports progress, or treats
 * a stopped player past 98% as finished. Changes are announced three ways, each at its own points:
 * to the single ControlListener, the single ProgressListener, and the list of PlaybackListeners.
 */
package com.base.android.common.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Handler;
import android.os.Message;

import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器
 */
public class MusicPlayer implements OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener, OnErrorListener {

	private static final String TAG = Logger.TAG;
	private static volatile MusicPlayer instance = null;

	/**
	 * One Timer lasts as long as the singleton. Tasks are cancelled and replaced, but the timer
	 * itself is never cancelled.
	 */
	private Timer timer = new Timer();
	private ProgressTimerTask mTask;
	/**
	 * Static and shared. stop releases it and sets it to null, and initPlayer recreates it
	 * lazily.
	 */
	private static MediaPlayer mediaPlayer;

	public static enum PlayerState {
		READY, PAUSE, PLAYING, STOP
	};

	public String currentUrl;
	/**
	 * This static field is null until the first prepare. It is written by every transition and
	 * read by the progress task on the Timer thread.
	 */
	public static PlayerState state;

	private List<PlaybackListener> listeners = new ArrayList<>();

	private MusicPlayer() {
	}

	/**
	 * Double-checked locking on the volatile field yields a single instance even under concurrent
	 * first calls.
	 */
	public static MusicPlayer getInstance() {
		if (instance == null) {
			synchronized (MusicPlayer.class) {
				if (instance == null) {
					instance = new MusicPlayer();
				}
			}
		}
		return instance;
	}

	public void setControlListener(ControlListener controlListener) {
		this.controlListener = controlListener;
	}

	/**
	 * Creates the player only when none exists and registers this object for buffering, prepared,
	 * completion and error events. The seek-complete listener does nothing.
	 */
	private void initPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
				}
			});
		}

	}

	/**
	 * stop clears currentUrl, so the URL must be assigned after it. The new task first fires after
	 * 1000 ms, then every 500 ms.
	 */
	public void play(final String url) {
		stop();
		// Any earlier task is cancelled, and a fresh task is always built here.
		if (mTask != null) {
			mTask.cancel();
		}
		mTask = new ProgressTimerTask();
		timer.schedule(mTask, 1000, 500);
		currentUrl = url;
		prepare(true);
	}

	/**
	 * The state becomes READY before preparation finishes, and onPrepared relies on that to start
	 * playback. startNow only decides whether controlListener.onReady fires; onError passes false.
	 * An exception, such as a bad data source, is logged and the state is left unchanged.
	 */
	private void prepare(boolean startNow) {
		initPlayer();
		try {
			// Cleared so that restart and onError do not treat the new source as ready before
			// onPrepared.
			prepared = false;
			mediaPlayer.reset();
			mediaPlayer.setDataSource(currentUrl);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepareAsync();
			state = PlayerState.READY;
			notifyStateChanged();
			if (startNow && controlListener != null) {
				controlListener.onReady();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logException(e);
		}
	}

	public boolean isPlayingUrl(String url) {
		// READY counts as playing, so a URL that is still preparing already reports true.
		return StringUtils.isEqual(url, currentUrl) && (state == PlayerState.PLAYING || state == PlayerState.READY);
	}

	public boolean isCurrentUrl(String url) {
		return StringUtils.isEqual(url, currentUrl);
	}

	/**
	 * Listeners are told STOP before the player is released. When no player exists, nothing is
	 * notified and the state is left as it was.
	 */
	public void stop() {
		Logger.warn("ACMusicPlayer--stop");
		if (mediaPlayer == null) {
			Logger.debug(TAG, "ACMusicPlayer--stop(): MediaPlayer is null");
		} else {
			state = PlayerState.STOP;
			notifyStateChanged();
			if (controlListener != null) {
				controlListener.onStop();
			}
			Logger.debug( "ACMusicPlayer--stop--onMusicPlayerListener is null?" + (progressListener == null));
			if (progressListener != null) {
				progressListener.onStateChanged(state);
			}
			if (mTask != null) {
				mTask.cancel();
				mTask = null;
			}
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			currentUrl = null;
		}
	}

	/**
	 * controlListener.onPause runs before the state changes to PAUSE, so it still sees the
	 * previous value in the static state field.
	 */
	public void pause() {
		if (mediaPlayer == null) {
			Logger.debug(TAG, "pause(): MediaPlayer is null");
		} else {
			mediaPlayer.pause();
			if (controlListener != null) {
				controlListener.onPause();
			}
			state = PlayerState.PAUSE;
			notifyStateChanged();
			if (progressListener != null) {
				progressListener.onStateChanged(state);
			}
		}

	}

	/**
	 * The url argument is used only when no player exists. Otherwise a paused or preparing track
	 * resumes, and a STOP state replays currentUrl.
	 */
	public void restart(String url) {
		Logger.debug("ACMusicPlayer---reStart()-----");
		if (mediaPlayer == null) {
			Logger.warn("ACMusicPlayer---reStart()-----mMediaPlayer==null");
			play(url);
		} else {
			if (state == PlayerState.STOP) {
				play(currentUrl);
			} else {
				
			
			if (mediaPlayer != null && !mediaPlayer.isPlaying() && state != PlayerState.PLAYING) {
				// start is only legal after preparation. Otherwise the state is set to READY so
				// that onPrepared begins playback when preparation completes.
				if (prepared) {
					mediaPlayer.start();
					state = PlayerState.PLAYING;
				} else {
					state = PlayerState.READY;
				}
				if (controlListener != null) {
					controlListener.onStart();
				}
			}
			notifyStateChanged();
			if (progressListener != null) {
				progressListener.onStateChanged(state);
			}
			}
		}
	}

	public int getCurrentPosition() {
		// Returns -1 when no player exists, otherwise the position in milliseconds.
		return mediaPlayer == null ? -1 : mediaPlayer.getCurrentPosition();
	}

	public void seekTo(int time) {
		if (mediaPlayer != null) {
			int duration = mediaPlayer.getDuration();
			mediaPlayer.seekTo(time);
		}
	}

	private ProgressListener progressListener;
	/**
	 * Set true only in onPrepared and cleared in prepare.
	 */
	private boolean prepared;
	private ControlListener controlListener;

	public void setProgressListener(ProgressListener pl) {
		progressListener = pl;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.info(TAG, "MediaPlayer onPrepared");
		if (mp == null) {
			Logger.debug(TAG, "onPrepared(): MediaPlayer is null");
		} else {
			prepared = true;
			if (state == PlayerState.READY) {

				mp.start();
				state = PlayerState.PLAYING;
				if (controlListener != null) {
					controlListener.onStart();
				}
				notifyProgress();
				notifyStateChanged();
				if (progressListener != null) {
					progressListener.onStateChanged(state);
				}
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != null && mp.isPlaying()) {
			Logger.info(TAG, "MediaPlayer onCompletion");
			if (controlListener != null) {
				controlListener.onStop();
			}
			if (progressListener != null) {
				progressListener.onCompleted();
			}
			stop();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		notifyBufferingUpdate(percent);
		if (progressListener != null) {
			progressListener.onBufferingUpdate2(percent);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.info(TAG, "MediaPlayer onError");
		// A track that had been prepared is prepared once again. The state becomes READY, so
		// onPrepared restarts playback. One that never got prepared is not retried, so an address
		// that always fails ends in READY. Returning false lets MediaPlayer go on to call
		// onCompletion.
		if (prepared) {
			prepare(false);
		}
		return false;
	}

	/**
	 * Built in the constructor, so it binds to the Looper of the thread that first calls
	 * getInstance.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mediaPlayer != null) {
				int currentPosition = mediaPlayer.getCurrentPosition();
				int duration = mediaPlayer.getDuration();
				if (mediaPlayer.isPlaying()) {
					// A duration of zero or less, as with an unknown length, suppresses progress
					// reports.
					if (duration > 0) {
						notifyProgress();
						if (progressListener != null) {
							progressListener.onProgress(currentPosition, duration);
						}
					}
				} else {
					// 已播放到接近结尾时视为播放完成
					if (duration > 0 && (currentPosition * 100 / duration) > 98) {
						if (progressListener != null) {
							progressListener.onCompleted();
						}
						notifyCompletion();
						stop();
					}
				}
			}
		}
	};

	/**
	 * Runs on the Timer thread and only posts a message, so every MediaPlayer call happens on the
	 * Handler's thread.
	 */
	private class ProgressTimerTask extends TimerTask {

		@Override
		public void run() {
			if (mediaPlayer != null && state == PlayerState.PLAYING) {
				handler.sendEmptyMessage(0);
			}
		}

	}

	/**
	 * A single slot filled by setProgressListener; setting it again replaces the earlier listener.
	 */
	public interface ProgressListener {

		void onStateChanged(PlayerState state);

		void onCompleted();

		void onProgress(int position, int duration);

		void onBufferingUpdate2(int percent);

	}

	public interface ControlListener {

		void onReady();

		void onStop();

		void onPause();

		void onStart();
	}

	/**
	 * Iterates the live list, so a listener that adds or removes listeners inside a callback
	 * causes a ConcurrentModificationException.
	 */
	public void notifyStateChanged() {
		for (PlaybackListener listener : listeners) {
			listener.onStateChanged(state);
		}
	}

	public void notifyProgress() {
		if (mediaPlayer != null) {
			int current = mediaPlayer.getCurrentPosition();
			int total = mediaPlayer.getDuration();
			for (PlaybackListener listener : listeners) {
				listener.onProgress(current, total);
			}
		}
	}

	public void notifyBufferingUpdate(int percent) {
		for (PlaybackListener listener : listeners) {
			listener.onBufferingUpdate(percent);
		}
	}

	public void notifyCompletion() {
		for (PlaybackListener listener : listeners) {
			listener.onCompleted();
		}
	}

	/**
	 * Null is ignored. Duplicates are kept and are notified once per entry.
	 */
	public void addListener(PlaybackListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeListener(PlaybackListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}
}
