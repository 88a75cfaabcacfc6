/*
 * Checks the message flow that starts from the main screen's drawer. Seeded comment, event and
 * letter rows make the drawer show an unread count, and its message entry opens the message screen
 * listing both comments and letters. A fresh main screen started afterwards shows no count. The
 * stub server is started and the user signed in before each test, and the server is stopped after
 * it. The static row helper writes into the server's in-memory store and is also used by other
 * tests in this package.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.Screens;
import com.teldatix.nn.config.SessionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message screen that the drawer opens: comment messages and letters, and the drawer's unread count. */
@RunWith(RobolectricTestRunner.class)
public class MessageMainTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		Screens.login();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Adds a row of key-value pairs to a table of the server's store (the message tests share it). */
	static Map<String, Object> row(StubServer server, String table, Object... pairs) {
		// Arguments are read as key, value, key, value. A LinkedHashMap keeps the column order,
		// and an odd-length list throws ArrayIndexOutOfBoundsException on its last key.
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		server.store.table(table).add(row);
		return row;
	}

	/**
	 * Each call starts and settles a new main activity, so two calls give two separate instances.
	 */
	private Activity main() throws Exception {
		Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Screens.settle(main, 10, 100);
		return main;
	}

	@Test
	public void drawerOpensMessagesWhichShowCommentsAndLettersAndClearTheCount() throws Exception {
		String me = SessionState.getInstance().getFlags();
		// Every seeded row carries the current time, in the same yyyy-MM-dd HH:mm:ss form the
		// store's other dates use.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		row(server, "comments", "m_id", "901", "kind", "content", "target", "1", "m_word", "结尾真好", "talker_id", "2", "m_createtime", now);
		// The event ties back to comment 901 through m_id and to content 1 through c_id, with this
		// user as its target.
		row(server, "events", "id", "902", "type", 7, "msg", "评论了你的文章", "time", now, "actionuser_id", "2", "aimuser_id", me, "c_id", "1", "m_id", "901");
		row(server, "messages", "m_id", "903", "from_id", "2", "to_id", me, "m_word", "周末见", "m_createtime", now);

		Activity main = main();
		TextView count = (TextView) main.findViewById(R.id.messge_update_num_tv);
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("2", count.getText().toString());
		main.findViewById(R.id.my_message).performClick();
		// settle returns the intent the click started, which is read here as the next screen.
		Intent next = Screens.settle(main, 2, 50);
		assertEquals(MessageMainActivity.class.getName(), next.getComponent().getClassName());

		Activity messages = Screens.start(next);
		Screens.settle(messages, 20, 100);
		List<String> texts = Screens.texts(messages.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("评论") && texts.contains("私信"));
		assertTrue(texts.toString(), texts.contains("结尾真好"));
		assertTrue(texts.toString(), texts.contains("周末见"));

		// seen: the drawer counts nothing new
		Screens.settle(main(), 1, 10);
		// This calls main() again, so the visibility is checked on a further fresh instance,
		// started after the message screen has been shown.
		assertEquals(View.GONE, main().findViewById(R.id.messge_update_num_tv).getVisibility());
	}
}
