/*
 * Checks that HandlerIntentActivity, given the picture-service index, opens the album page whose
 * r_id is the Push payload's c_id, and that it finishes whether or not it has a payload to open.
 */
package com.quararex.starapp.app.rsxapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.Push;
import com.teldatix.nn.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushScreensTest {

	/** A picture message opens the album page of its content id. */
	@Test
	public void aPictureMessageOpensItsAlbum() throws Exception {
		// Only c_id is set, so the album page's r_id can come from nowhere else.
		Push data = new Push();
		data.setC_id("7");
		Activity handler = Screens.start(new Intent(RuntimeEnvironment.getApplication(), HandlerIntentActivity.class)
				.putExtra("index", HandlerIntentActivity.ACTION_PIC_SERVICE).putExtra("DATA", data));
		// The next activity the handler started is read without running it.
		Intent next = shadowOf(handler).getNextStartedActivity();
		assertEquals(OpenAlbumPageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("r_id"));
		assertTrue(handler.isFinishing());
	}

	/** Without a payload nothing opens. */
	@Test
	public void aMessageWithoutPayloadOpensNothing() throws Exception {
		// The "DATA" extra is left out, so the handler has nothing to route.
		Activity handler = Screens.start(new Intent(RuntimeEnvironment.getApplication(), HandlerIntentActivity.class)
				.putExtra("index", HandlerIntentActivity.ACTION_PIC_SERVICE));
		assertNull(shadowOf(handler).getNextStartedActivity());
		assertTrue(handler.isFinishing());
	}
}
