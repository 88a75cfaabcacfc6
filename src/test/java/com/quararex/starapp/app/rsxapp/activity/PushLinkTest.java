package com.quararex.starapp.app.rsxapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quararex.starapp.app.rsxapp.h5sys.activity.WebViewActivity;
import com.quararex.starapp.app.rsxapp.readsys.activity.ReadBookAcitvity_;
import com.teldatix.nn.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushLinkTest {

	private static Activity push(String payload) throws Exception {
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), XgPushActivity.class)
				.putExtra("tpush_clicked", true).putExtra("custom_content", payload));
	}

	private static Activity link(String address) throws Exception {
		return Screens.start(new Intent(Intent.ACTION_VIEW, Uri.parse(address))
				.setClass(RuntimeEnvironment.getApplication(), UrlHandlerIntentActivity.class));
	}

	/** A tapped push of a piece opens it in the reader, tagged as coming from a push, and the push screen closes. */
	@Test
	public void aPushedPieceOpensInTheReader() throws Exception {
		Activity push = push("{\"type\":9,\"c_id\":5,\"c_type\":0}");
		Intent next = shadowOf(push).getNextStartedActivity();
		assertEquals(ReadBookAcitvity_.class.getName(), next.getComponent().getClassName());
		assertEquals("5", next.getStringExtra("cid"));
		assertEquals("1", next.getStringExtra("from"));
		assertTrue(push.isFinishing());
	}

	/** A comment push opens its comment page titled with the string the screen names by number (app_name). */
	@Test
	public void aCommentPushOpensItsCommentPage() throws Exception {
		Activity push = push("{\"type\":3,\"c_id\":42}");
		Intent next = shadowOf(push).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("webviewconfig"), next.getStringExtra("webviewconfig")
				.contains("comment.html?params=1&c_id=42&title=" + push.getString(com.quararex.starapp.app.rsxapp.R.string.app_name)));
	}

	/** A payload without its c_id opens nothing, and the push screen still closes. */
	@Test
	public void aPushWithoutItsIdOpensNothing() throws Exception {
		Activity push = push("{\"type\":9}");
		assertNull(shadowOf(push).getNextStartedActivity());
		assertTrue(push.isFinishing());
	}

	/** A read link opens the reader on its piece, album and source; the reader shows the piece from the stub. */
	@Test
	public void aReadLinkOpensTheReader() throws Exception {
		Screens.startServer();
		Activity handler = link("rongshuxiaurl://activity.reader.example/read/1/2/0");
		Intent next = shadowOf(handler).getNextStartedActivity();
		assertEquals(ReadBookAcitvity_.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("cid"));
		assertEquals("0", next.getStringExtra("from"));
		assertEquals(1, next.getIntExtra("rid", 0));
		Activity reader = Screens.start(next);
		Screens.settle(reader, 10, 200);
		assertTrue(Screens.texts(reader.getWindow().getDecorView()).contains("雨夜小巷"));
	}

	/** A link of another host, or one cut short, opens nothing. */
	@Test
	public void aForeignOrShortLinkOpensNothing() throws Exception {
		assertNull(shadowOf(link("rongshuxiaurl://other.example/read/1/2/0")).getNextStartedActivity());
		Activity handler = link("rongshuxiaurl://activity.reader.example/read/1");
		assertNull(shadowOf(handler).getNextStartedActivity());
		assertTrue(handler.isFinishing());
	}
}
