/*
 * Signs in, adds one topic created by the user and one note the user wrote in another topic to the
 * stub store, then opens the "my topics" screen. tapItem() finds a visible text and clicks the
 * list row that holds it, shown() does the visible-only search, and row() builds a table row from
 * key and value pairs. The tests check opening and deleting a created topic after confirming, the
 * empty pages of a user with no topics, and the joined page.
 */
package com.teldatix.nn.ui.topiclist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.AdapterView;

import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.ui.activity.MyGroupActivity2;
import com.teldatix.nn.ui.activity.TopicInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My topics: the ones created (opening and deleting one) and the ones talked in. */
@RunWith(RobolectricTestRunner.class)
public class MyTopicsTest {
	private StubServer server;
	private Activity mine;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		RsxApplication.getInstance().logout();
		// The value of getFlags is used as the creator id, so both added rows belong to the
		// signed-in user.
		Screens.login();
		String me = SessionState.getFlags();
		// Topic "8" sits in category "2", and the note belongs to topic "2".
		server.store.table("groups").add(row("g_id", "8", "title", "春天的书单", "info", "推荐几本", "creater_id", me, "gc_id", "2"));
		server.store.table("notes").add(row("id", "80", "g_id", "2", "title", "我也去过大理", "creater_id", me, "createtime", "2016-07-01 10:00:00"));
		// The screen opens after the rows are added, so its first load includes them.
		mine = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyGroupActivity2.class));
		Screens.settle(mine, 12, 200);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Map<String, Object> row(Object... pairs) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		// Arguments pair up as key then value: row("g_id", "8", "title", "x") gives {g_id=8,
		// title=x} in insertion order. An odd count throws ArrayIndexOutOfBoundsException, and a
		// non-String key throws ClassCastException.
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	/** Taps the list row that shows the text, as a finger does. */
	private Intent tapItem(String text) throws Exception {
		View row = shown(mine.getWindow().getDecorView(), text);
		// The walk climbs from the TextView to the list's direct child, because getPositionForView
		// and performItemClick take that row; a text that is not shown makes shown() return null,
		// and the loop then throws NullPointerException.
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return Screens.settle(mine, 2, 100);
	}

	private static View shown(View view, String text) {
		// The search is depth-first and returns the first match in child order; it skips views
		// that are not shown, so rows on a hidden page are never matched.
		if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private List<String> texts() {
		return Screens.texts(mine.getWindow().getDecorView());
	}

	@Test
	public void createdTopicsOpenAndDeleteAfterConfirming() throws Exception {
		assertTrue(texts().containsAll(Arrays.asList("春天的书单", "推荐几本", "来自 读书")));
		assertFalse(texts().contains("读书会"));
		Intent opened = tapItem("春天的书单");
		assertEquals(TopicInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(8L, opened.getLongExtra(TopicInfoActivity.KEY_TOPIC_ID, 0));

		// Delete only asks for confirmation, and the topic is removed after "确定" is clicked in the
		// latest dialog.
		Screens.clickableWithText(mine.getWindow().getDecorView(), "删除").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Screens.clickableWithText(dialog.getWindow().getDecorView(), "确定").performClick();
		Screens.settle(mine, 12, 200);
		// The groups table is back to four rows once the topic added in setUp is deleted.
		assertTrue(server.store.table("groups").size() == 4);
		assertFalse(texts().contains("春天的书单"));
	}

	@Test
	public void aUserWithoutTopicsIsToldSoOnBothPagesAndOfferedToCreateOne() throws Exception {
		final String me = SessionState.getFlags();
		// Every group and note created by this user is removed, and the screen is reopened so it
		// loads from the emptied tables.
		server.store.table("groups").removeIf(group -> me.equals(String.valueOf(group.get("creater_id"))));
		server.store.table("notes").removeIf(note -> me.equals(String.valueOf(note.get("creater_id"))));
		mine = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyGroupActivity2.class));
		Screens.settle(mine, 12, 200);
		assertTrue(texts().contains("去创建小组"));
		mine.findViewById(R.id.my_join_btn).performClick();
		Screens.settle(mine, 12, 200);
		// After the switch, the empty text appears twice, once on each page.
		assertEquals(2, Collections.frequency(texts(), "暂无内容"));
	}

	@Test
	public void joinedTopicsShowWhatTheUserSaidAndWhere() throws Exception {
		// my_join_btn switches to the page of topics the user has written in.
		mine.findViewById(R.id.my_join_btn).performClick();
		Screens.settle(mine, 12, 200);
		List<String> texts = texts();
		assertTrue(texts.contains("我也去过大理"));
		// The note appears with the name of the topic it was written in.
		assertTrue(texts.contains("青禾：旅行日记"));
		Intent opened = tapItem("我也去过大理");
		// The row opens the note's topic, id 2, rather than the note itself.
		assertEquals(2L, opened.getLongExtra(TopicInfoActivity.KEY_TOPIC_ID, 0));
	}
}
