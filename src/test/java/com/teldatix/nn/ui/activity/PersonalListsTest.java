package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.teldatix.nn.R;
import com.teldatix.nn.Screens;
import com.teldatix.nn.config.SessionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The signed-in user's lists: subscriptions, collections, articles and works. */
@RunWith(RobolectricTestRunner.class)
public class PersonalListsTest {
	private StubServer server;
	private String me;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		Screens.login();
		me = SessionState.getFlags();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void add(String table, String... pairs) {
		Map<String, Object> row = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		server.store.table(table).add(row);
	}

	private Activity open(Class<? extends Activity> type, Object... extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		Activity activity = Screens.start(intent);
		Screens.settle(activity, 20, 100);
		return activity;
	}

	private List<String> texts(Activity activity) {
		return Screens.texts(activity.getWindow().getDecorView());
	}

	/** Long-presses the row showing the text and confirms the dialog's 确定. */
	private void removeRow(Activity activity, String text) throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.list_view);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Screens.texts(list.getChildAt(i)).contains(text)) {
				int position = list.getFirstVisiblePosition() + i;
				list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), position, 0);
			}
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		Screens.clickableWithText(dialog.getWindow().getDecorView(), "确定").performClick();
		Screens.settle(activity, 20, 100);
	}

	@Test
	public void subscriptionsListedAndOneUnsubscribed() throws Exception {
		add("subscriptions", "u_id", me, "r_id", "1");
		add("subscriptions", "u_id", me, "r_id", "2");
		Activity activity = open(MySubscriptionActivity.class, "key_from", 1, "key_user_id", me);
		List<String> texts = texts(activity);
		System.out.println(texts);
		assertTrue(texts.contains("2个"));
		assertTrue(texts.toString(), texts.contains("更新于 2016-06-11 21:00:00"));
		removeRow(activity, "城南旧事");
		texts = texts(activity);
		System.out.println(texts);
		assertFalse(texts.contains("城南旧事"));
		assertTrue(texts.contains("1个"));
		assertEquals(1, server.store.table("subscriptions").size() - 1);
		ListView list = (ListView) activity.findViewById(R.id.list_view);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent album = Screens.settle(activity, 1, 10);
		assertEquals(RadioAlbumDetailActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("2", album.getStringExtra("arg_radio_id"));
	}

	@Test
	public void collectionsListedAndOneRemoved() throws Exception {
		add("collections", "u_id", me, "c_id", "2");
		add("collections", "u_id", me, "c_id", "3");
		Activity activity = open(PersonalCollectActivity.class, "key_from", 1, "key_user_id", me);
		List<String> texts = texts(activity);
		System.out.println(texts);
		assertTrue(texts.contains("雨夜小巷"));
		assertTrue(texts.contains("北方的海"));
		removeRow(activity, "北方的海");
		texts = texts(activity);
		System.out.println(texts);
		assertFalse(texts.contains("北方的海"));
		assertTrue(texts.contains("雨夜小巷"));
	}

	private void articles() {
		add("contents", "c_id", "p1", "c_title", "春日", "author_id", me, "c_state", "2", "c_update", "2016-07-01 10:00:00");
		add("contents", "c_id", "d1", "c_title", "未完的信", "author_id", me, "c_state", "0", "c_update", "2016-07-02 10:00:00");
		add("contents", "c_id", "k1", "c_title", "等待的信", "author_id", me, "c_state", "1", "c_update", "2016-07-03 10:00:00");
	}

	@Test
	public void myArticlesShowPublishedWithDraftsAndCheckingAbove() throws Exception {
		articles();
		Activity activity = open(MyArticleActivity.class);
		List<String> texts = texts(activity);
		System.out.println(texts);
		assertTrue(texts.contains("春日"));
		assertFalse(texts.contains("未完的信"));
		activity.findViewById(R.id.draft_layout).performClick();
		Intent drafts = Screens.settle(activity, 1, 10);
		assertEquals(UserArticleChildActivity.class.getName(), drafts.getComponent().getClassName());
		Activity child = Screens.start(drafts);
		Screens.settle(child, 20, 100);
		texts = texts(child);
		System.out.println(texts);
		assertTrue(texts.contains("未完的信"));
		assertFalse(texts.contains("春日"));
	}
}
