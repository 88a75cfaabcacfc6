package com.teldatix.nn.usersys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.teldatix.nn.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The older version's record of the user's works by day (usersys RecordActivity_), as 文学记录 opens it. */
@RunWith(RobolectricTestRunner.class)
public class UserRecordTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		UserRegisterTest.session().setUser(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Activity openRecord() throws Exception {
		Activity record = Screens.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.quararex.starapp.app.rsxapp.usersys.activity.RecordActivity_"));
		Screens.settle(record, 20, 100);
		return record;
	}

	/** Each day the user published on, newest first, with that day's writing; a writing opens in the reader. */
	@Test
	public void listsTheDaysAndTheirWorks() throws Exception {
		UserRegisterTest.signIn("yehang", "123456");
		Activity record = openRecord();
		List<String> texts = Screens.texts(record.getWindow().getDecorView());
		assertEquals(texts.toString(), Arrays.asList("2016-06-15", "夜读：荷塘月色", "主播夜航船读朱自清。",
				"2016-06-14", "夜读：边城", "主播夜航船读沈从文。"), texts);
		Screens.clickableWithText(record.getWindow().getDecorView(), "夜读：边城").performClick();
		Intent read = shadowOf(record).getNextStartedActivity();
		assertEquals("com.quararex.starapp.app.rsxapp.readsys.activity.ReadBookAcitvity_", read.getComponent().getClassName());
		assertEquals("5", read.getStringExtra("cid"));
	}

	/** With no works (signed out) the page says so. */
	@Test
	public void noWorksSaysSo() throws Exception {
		assertTrue(Screens.texts(openRecord().getWindow().getDecorView()).contains("你还没有发布任何作品"));
	}
}
