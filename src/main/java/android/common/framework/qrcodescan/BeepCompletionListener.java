package android.common.framework.qrcodescan;

import android.app.Activity;
import android.media.MediaPlayer;

/** Rewinds the beep when it has played, so the next scan plays it again from the start. */
final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
	BeepCompletionListener(Activity activity) {
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
