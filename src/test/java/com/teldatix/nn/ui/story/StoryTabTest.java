/*
 * Checks the story tab against a stub server, with storyTab() first letting the splash screen load
 * the categories and then opening the main screen on that tab, the server left running or stopped.
 * The tests add categories and contents to the stub store before opening the tab, then check each
 * category page's own articles and its paging, the empty page, the album list and the screens it
 * opens, the connect error when lists fail, and the topic category page opened directly.
 */
package com.teldatix.nn.ui.story;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.model.vo.TopicCategory;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.MainActivity;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;
import com.teldatix.nn.ui.activity.TopicCategoryDetailActivity;
import com.teldatix.nn.ui.adapter.FragmentListPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The story tab: the articles of each category, the album list; a topic category's page. */
@RunWith(RobolectricTestRunner.class)
public class StoryTabTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		RsxApplication.getInstance().logout();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The splash loads the categories; then the main screen's story tab, with the server still up or not. */
	private FragmentActivity storyTab(boolean serverUp) throws Exception {
		// The app's launch intent starts the splash, and a non-null settle result shows the splash
		// has moved on to its next screen.
		Activity splash = Screens.start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		assertNotNull(Screens.settle(splash, 60, 250));
		// Stopping the server only after the splash means the categories are already loaded while
		// the story lists' own requests fail.
		if (!serverUp) {
			server.stop();
		}
		FragmentActivity main = (FragmentActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		((ViewGroup) main.findViewById(R.id.home_bottom_layout)).getChildAt(1).performClick();
		// The settle follows the click on the bottom bar's child at index 1, giving the story
		// lists time to load.
		Screens.settle(main, 16, 250);
		return main;
	}

	private static RecyclerView list(View page) {
		return (RecyclerView) page.findViewById(R.id.recycler_view);
	}

	@Test
	public void eachCategoryPageListsItsOwnArticles() throws Exception {
		// Category "9" gets no articles, so it becomes the page that shows the empty layout.
		Map<String, Object> empty = new LinkedHashMap<String, Object>();
		empty.put("cate_id", "9");
		empty.put("name", "随笔");
		server.store.table("categories").add(empty);
		// Each copy of contents row 3 keeps that row's category and gets a new id, "200" for i = 0
		// up to "2010" for i = 10.
		for (int i = 0; i < 11; i++) {
			Map<String, Object> poem = new LinkedHashMap<String, Object>(server.store.table("contents").get(3));
			poem.put("c_id", "20" + i);
			server.store.table("contents").add(poem);
		}
		FragmentActivity main = storyTab(true);
		View story = main.getSupportFragmentManager().findFragmentByTag("StoryApp").getView();
		ViewPager pages = (ViewPager) story.findViewById(R.id.viewpager);
		// Four pages, one per category; the added category is the last, at index 3.
		assertEquals(4, pages.getAdapter().getCount());
		assertEquals("小说", pages.getAdapter().getPageTitle(1));
		pages.setCurrentItem(1);
		Screens.settle(main, 4, 250);
		// getItem(n) gives page n's fragment, whose view holds that category's list.
		FragmentListPagerAdapter adapter = (FragmentListPagerAdapter) pages.getAdapter();
		List<String> novels = Screens.texts(list(adapter.getItem(1).getView()));
		assertTrue(novels.contains("北方的海"));
		assertFalse(novels.contains("外婆的院子"));
		// the poems come ten to a page, the rest as the list reaches its end
		RecyclerView poems = list(adapter.getItem(2).getView());
		// Position 10 is the footer after the first ten, so scrolling there loads the rest of the
		// category and makes 12 rows.
		assertEquals(10 + 1, poems.getAdapter().getItemCount());
		poems.scrollToPosition(10);
		Screens.settle(main, 8, 250);
		assertEquals(12, poems.getAdapter().getItemCount());
		// a category without articles shows the empty page
		assertEquals(View.VISIBLE, adapter.getItem(3).getView().findViewById(R.id.connect_error_layout).getVisibility());

		// The first article of page 0 must open the content screen with id "1".
		list(adapter.getItem(0).getView()).findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent article = Screens.settle(main, 2, 50);
		assertEquals(ContentInfoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1", article.getStringExtra(ContentInfoActivity.KEY_CONTENT_ID));
	}

	@Test
	public void albumListOpensEachAlbumAndTheDaysAlbum() throws Exception {
		FragmentActivity main = storyTab(true);
		main.findViewById(R.id.album_btn).performClick();
		Screens.settle(main, 16, 250);
		RecyclerView albums = list(main.getSupportFragmentManager().findFragmentByTag("StoryAlbumFragment").getView());
		// the 24-hour header and the server's reading albums but the 24-hour one (not its radio album)
		assertEquals(1 + 2, albums.getAdapter().getItemCount());

		// Position 0 is the 24-hour header, which opens album "603".
		albums.findViewHolderForAdapterPosition(0).itemView.performClick();
		assertEquals("603", Screens.settle(main, 2, 50).getStringExtra("key_album_id"));
		// Position 2 is the second reading album, which opens the reading album screen.
		albums.findViewHolderForAdapterPosition(2).itemView.performClick();
		Intent album = Screens.settle(main, 2, 50);
		assertEquals(ReadAlbumDetailActivity.class.getName(), album.getComponent().getClassName());
	}

	@Test
	public void storyListsWhoseFirstPageFailsShowTheConnectError() throws Exception {
		FragmentActivity main = storyTab(false);
		View story = main.getSupportFragmentManager().findFragmentByTag("StoryApp").getView();
		ViewPager pages = (ViewPager) story.findViewById(R.id.viewpager);
		// Page 0's fragment view shows the connect error because the server stopped after the
		// splash.
		View articles = ((FragmentListPagerAdapter) pages.getAdapter()).getItem(0).getView();
		assertEquals(View.VISIBLE, articles.findViewById(R.id.connect_error_layout).getVisibility());
		// The album list, opened after the failure, must show the same error.
		main.findViewById(R.id.album_btn).performClick();
		Screens.settle(main, 16, 250);
		View albums = main.getSupportFragmentManager().findFragmentByTag("StoryAlbumFragment").getView();
		assertEquals(View.VISIBLE, albums.findViewById(R.id.connect_error_layout).getVisibility());
	}

	@Test
	public void topicCategoryPageShowsTheCategoryAndItsTopics() throws Exception {
		TopicCategory category = new TopicCategory();
		// Only the id is set, so the category name the page must show has to come from the server.
		category.setId(1);
		Activity page = Screens.start(new Intent(RuntimeEnvironment.getApplication(), TopicCategoryDetailActivity.class)
				.putExtra("key_topic_category", category));
		Screens.settle(page, 16, 250);
		List<String> texts = Screens.texts(page.getWindow().getDecorView());
		// Passing the texts as the message prints everything shown if the name is missing.
		assertTrue(texts.toString(), texts.contains("生活"));
		assertTrue(texts.contains("旅行日记"));
		// A topic from another category must not appear.
		assertFalse(texts.contains("读书会"));
	}
}
