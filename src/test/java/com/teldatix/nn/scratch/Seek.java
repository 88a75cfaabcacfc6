package com.teldatix.nn.scratch;

import android.media.MediaPlayer;
import android.os.Looper;
import com.base.android.common.player.MusicPlayer;
import com.base.android.common.player.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Seek {
	@Test
	public void seek() throws Exception {
		Players.reset();
		MusicPlayer p = MusicPlayer.getInstance();
		p.play("http://x/a.mp3");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		System.out.println("state " + MusicPlayer.state + " pos " + p.getCurrentPosition());
		p.seekTo(300000);
		System.out.println("after seek pos " + p.getCurrentPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.out.println("after idle pos " + p.getCurrentPosition());
		p.seekTo(599900);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		System.out.println("end pos " + p.getCurrentPosition() + " " + MusicPlayer.state);
		for (int i = 0; i < 10; i++) { Thread.sleep(300); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
		System.out.println("later " + p.getCurrentPosition() + " " + MusicPlayer.state);
	}
}
