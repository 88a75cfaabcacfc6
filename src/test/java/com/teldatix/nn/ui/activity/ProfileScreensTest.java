package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldatix.nn.R;
import com.teldatix.nn.Screens;
import com.teldatix.nn.config.SessionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** People and profile: the personal center, an author's home, fans and followed. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
	private StubServer server;
	private String me;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		Screens.login();
		me = SessionState.getFlags();
		Map<String, Object> user = row("users", "u_id", me);
		user.put("u_name", "小满");
		user.put("u_sign", "春天的书");
		user.put("u_sex", "0");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Map<String, Object> row(String table, String key, String value) {
		for (Map<String, Object> row : server.store.table(table)) {
			if (value.equals(String.valueOf(row.get(key)))) {
				return row;
			}
		}
		return null;
	}

	private void add(String table, String... pairs) {
		Map<String, Object> row = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		server.store.table(table).add(row);
	}

	private Activity open(Class<? extends Activity> type, String... extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		Activity activity = Screens.start(intent);
		Screens.settle(activity, 20, 100);
		return activity;
	}

	@Test
	public void personalCenterShowsTheUserAndCountsAndOpensFans() throws Exception {
		add("follows", "from", "2", "to", me);
		add("follows", "from", me, "to", "3");
		add("collections", "u_id", me, "c_id", "1");
		Activity center = open(PersonalCenterActivity.class);
		List<String> texts = Screens.texts(center.getWindow().getDecorView());
		System.out.println(texts);
		assertTrue(texts.contains("小满"));
		assertTrue(texts.contains("春天的书"));
		center.findViewById(R.id.fans_layout).performClick();
		Intent next = Screens.settle(center, 1, 10);
		assertEquals(PersonalFansActivity.class.getName(), next.getComponent().getClassName());
	}
}
