/*
 * Opens the main screen's discover tab against a stub server, signed out, on a tall screen
 * configuration so that more rows are laid out at once. tap() clicks a view by its visible text
 * and returns the intent it started, and texts() reads every text in the window. The tests check
 * the newest and hottest orders, paging of ten topics, the categories with their counts, the
 * banner, and the write button sending a signed-out user to sign in.
 */
package com.teldatix.nn.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.model.vo.TopicCategory;
import com.teldatix.nn.ui.activity.MainActivity;
import com.teldatix.nn.ui.activity.TopicCategoryDetailActivity;
import com.teldatix.nn.ui.activity.TopicInfoActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The discover tab's topics: newest, hottest and the categories, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class DiscoverTopicsTest {
	private StubServer server;
	private Activity main;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		RsxApplication.getInstance().logout();
		main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Screens.settle(main, 4, 250);
		// The discover tab is reached by tapping its label in the bottom bar.
		tap("发现");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Intent tap(String text) throws Exception {
		Screens.clickableWithText(main.getWindow().getDecorView(), text).performClick();
		return Screens.settle(main, 12, 200);
	}

	private List<String> texts() {
		return Screens.texts(main.getWindow().getDecorView());
	}

	@Test
	public void newestTopicsFirstAndATopicOpensItsScreen() throws Exception {
		List<String> texts = texts();
		assertTrue(texts.containsAll(Arrays.asList("深夜食堂", "创建者：夜航船", "旅行日记", "读书会")));
		// Texts come in view order, so comparing indexOf values compares the rows' positions on
		// screen.
		assertTrue(texts.indexOf("深夜食堂") < texts.indexOf("读书会"));
		// hot_btn switches to the hottest list, which puts the two topics in the opposite order.
		main.findViewById(R.id.hot_btn).performClick();
		Screens.settle(main, 12, 200);
		texts = texts();
		assertTrue(texts.indexOf("读书会") < texts.indexOf("深夜食堂"));

		Intent opened = tap("读书会");
		assertEquals(TopicInfoActivity.class.getName(), opened.getComponent().getClassName());
		// The topic id travels as a long, with 0 as the fallback when it is missing.
		assertEquals(1L, opened.getLongExtra(TopicInfoActivity.KEY_TOPIC_ID, 0));
	}

	@Test
	public void newestTopicsComeTenAPageAndTheNextOnScrolling() throws Exception {
		// Twelve topics are added, with ids "101" to "112", in category "1" by creator "2".
		for (int i = 1; i <= 12; i++) {
			Map<String, Object> topic = new LinkedHashMap<String, Object>();
			topic.put("g_id", String.valueOf(100 + i));
			topic.put("title", "话题" + i);
			topic.put("creater_id", "2");
			topic.put("gc_id", "1");
			server.store.table("groups").add(topic);
		}
		// The newest list lives in fragment_container, and autoRefresh reloads it so the added
		// topics are fetched.
		View newest = main.findViewById(R.id.fragment_container);
		((PtrFrameLayout) newest.findViewById(R.id.ptr_frame)).autoRefresh();
		Screens.settle(main, 12, 200);
		RecyclerView list = (RecyclerView) newest.findViewById(R.id.recycler_view);
		// ten topics and the loading footer
		assertEquals(11, list.getAdapter().getItemCount());
		// Position 10 is the footer, and scrolling there loads the next page, bringing the count
		// to 16.
		list.scrollToPosition(10);
		Screens.settle(main, 12, 200);
		assertEquals(16, list.getAdapter().getItemCount());
	}

	@Test
	public void categoriesCountTheirTopicsAndMembersAndOpenTheirTopics() throws Exception {
		main.findViewById(R.id.category_btn).performClick();
		Screens.settle(main, 12, 200);
		List<String> texts = texts();
		// Each category shows its topic and member counts next to its name.
		assertTrue(texts.containsAll(Arrays.asList("生活", "3个话题", "3人参与", "读书", "1个话题")));
		Intent opened = tap("生活");
		assertEquals(TopicCategoryDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(1L, ((TopicCategory) opened.getSerializableExtra("key_topic_category")).getId());
	}

	@Test
	public void theBannerOpensItsTopicAndTheWriteButtonAsksASignedOutUserToSignIn() throws Exception {
		// The banner's pager sits inside banner_view, and its first child is clicked.
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.banner_view).findViewById(R.id.circle_page);
		banner.getChildAt(0).performClick();
		Intent opened = Screens.settle(main, 2, 100);
		assertEquals(TopicInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(1L, opened.getLongExtra(TopicInfoActivity.KEY_TOPIC_ID, 0));

		// setUp logged the user out, so the write button must open the sign-in screen, named here
		// by its class name string.
		View fab = main.findViewById(R.id.topic_fab);
		fab.performClick();
		assertEquals("com.teldatix.nn.ui.activity.LoginActivity2",
				Screens.settle(main, 2, 100).getComponent().getClassName());
	}
}
