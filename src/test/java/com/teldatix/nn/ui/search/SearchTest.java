/*
 * Drives the search screen against a stub server; each test starts with an emptied local search
 * history and a freshly opened search screen. type() puts a word into the field as typed input,
 * searchFor() then taps the search button, and tap() clicks a view found by its visible text.
 * history() reads the words kept in local storage, while shownHistory() reads the words from the
 * hot page's list adapter. The tests cover hot words, suggestions, result tabs with counts,
 * paging, the error view and history order.
 */
package com.teldatix.nn.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.teldatix.nn.R;
import com.teldatix.nn.Screens;
import com.teldatix.nn.cache.LocalRecordDao;
import com.teldatix.nn.model.vo.SearchWord;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.SearchActivity;
import com.teldatix.nn.ui.activity.TopicInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: hot words, suggestions, the result tabs and their pages, the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private StubServer server;
	private Activity search;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		// Clearing the stored words first keeps earlier searches out of history() and out of the
		// hot page's list.
		LocalRecordDao.getInstance(RuntimeEnvironment.getApplication()).clearSearchWords();
		// The screen is opened only after the history is cleared, so its hot page starts with no
		// history rows.
		search = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
		Screens.settle(search, 10, 100);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private List<String> texts() {
		return Screens.texts(search.getWindow().getDecorView());
	}

	private void tap(String text) throws Exception {
		Screens.tap(Screens.clickableWithText(search.getWindow().getDecorView(), text));
		Screens.settle(search, 20, 100);
	}

	/** Types the word into the field, as a finger does, then taps search. */
	private void type(String word) throws Exception {
		EditText edit = (EditText) search.findViewById(R.id.word_edt);
		edit.requestFocus();
		// Both the view and the activity's shadow are given focus, and setText then fires the
		// field's text watchers as typing would.
		shadowOf(search).setCurrentFocus(edit);
		edit.setText(word);
		Screens.settle(search, 10, 100);
	}

	private void searchFor(String word) throws Exception {
		type(word);
		// title_bar_right_tv is the search button, and the longer settle lets the result tabs
		// load.
		search.findViewById(R.id.title_bar_right_tv).performClick();
		Screens.settle(search, 30, 100);
	}

	private List<String> history() {
		List<String> words = new ArrayList<String>();
		// Words come back in stored order, which the history test requires to be newest first.
		for (SearchWord word : LocalRecordDao.getInstance(search).getSearchWords("50")) {
			words.add(word.getWord());
		}
		return words;
	}

	/** The words of the history list under the hot words, rows below the fold included. */
	private List<String> shownHistory() {
		ListView list = (ListView) ((SearchActivity) search).getSupportFragmentManager().findFragmentByTag("SearchHotFragment")
				.getView().findViewById(R.id.list_view);
		List<String> words = new ArrayList<String>();
		// Adapter positions put header views first, so reading starts after them; reading through
		// the adapter also includes rows that are not laid out.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			words.add(((SearchWord) list.getAdapter().getItem(i)).getWord());
		}
		return words;
	}

	@Test
	public void hotWordsComeFromTheServerAndATapSearchesIt() throws Exception {
		// The four hot words come from the stub server.
		assertTrue(texts().containsAll(Arrays.asList("边城", "外婆", "夜读", "旅行")));
		tap("外婆");
		assertEquals("外婆", ((EditText) search.findViewById(R.id.word_edt)).getText().toString());
		// Each tab label holds its name and its result count on two lines, so "作品\n1" means one
		// work was found.
		assertTrue(texts().contains("作品\n1"));
		assertTrue(texts().contains("外婆的院子"));
	}

	@Test
	public void suggestionsFollowTheTypedWordAndATapSearchesIt() throws Exception {
		// Typing without submitting shows only suggestions, so a work that does not match the word
		// stays hidden.
		type("夜");
		assertTrue(texts().containsAll(Arrays.asList("夜读", "雨夜小巷", "夜读：荷塘月色")));
		assertFalse(texts().contains("外婆的院子"));
		tap("雨夜小巷");
		assertEquals("雨夜小巷", ((EditText) search.findViewById(R.id.word_edt)).getText().toString());
		// Tapping a suggestion searches for it, putting the word in the field and showing that
		// work's text.
		assertTrue(texts().contains("那条巷子在雨里很安静。"));
	}

	@Test
	public void anEmptyQueryIsNotSearched() throws Exception {
		// Searching with an empty field only shows a toast: nothing is added to history and the
		// hot words page stays.
		search.findViewById(R.id.title_bar_right_tv).performClick();
		Screens.settle(search, 5, 100);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertTrue(history().isEmpty());
		assertTrue(texts().contains("热门搜索"));
	}

	@Test
	public void resultsFillTheirTabsWithCounts() throws Exception {
		searchFor("夜");
		List<String> texts = texts();
		// For "夜", the four tabs count one work, one topic, one user and two radio items.
		assertTrue(texts.containsAll(Arrays.asList("作品\n1", "话题\n1", "用户\n1", "电台\n2")));
		assertTrue(texts.containsAll(Arrays.asList("雨夜小巷", "深夜食堂", "夜航船", "夜读：边城", "夜读：荷塘月色")));
		assertFalse(texts.contains("外婆的院子"));
	}

	@Test
	public void aWordWithoutMatchesShowsNoDataInEveryTab() throws Exception {
		// With no matches, every page of the pager shows its no-data layout, and a following
		// search must replace them with results.
		searchFor("无此词");
		assertTrue(texts().containsAll(Arrays.asList("作品\n0", "话题\n0", "用户\n0", "电台\n0")));
		ViewGroup pages = (ViewGroup) search.findViewById(R.id.view_page);
		for (int i = 0; i < pages.getChildCount(); i++) {
			assertEquals(View.VISIBLE, pages.getChildAt(i).findViewById(R.id.no_data_layout).getVisibility());
		}
		searchFor("夜");
		assertTrue(texts().containsAll(Arrays.asList("雨夜小巷", "深夜食堂", "夜航船", "夜读：边城")));
	}

	@Test
	public void eachResultOpensItsScreen() throws Exception {
		searchFor("夜");
		// Each pair holds a result's text and the screen it must open; the text also serves as the
		// assertion's message.
		String[][] opens = {{"雨夜小巷", ContentInfoActivity.class.getName()}, {"深夜食堂", TopicInfoActivity.class.getName()},
				{"电台主播", AuthorHomeActivity.class.getName()}, {"夜读：边城", ContentInfoActivity.class.getName()}};
		for (String[] open : opens) {
			Screens.tap(Screens.clickableWithText(search.getWindow().getDecorView(), open[0]));
			// the FM item loads its content before it opens it
			Intent next = Screens.settle(search, 20, 100);
			assertEquals(open[0], open[1], next.getComponent().getClassName());
		}
	}

	@Test
	public void aTabAsksForTheNextPageAtTheEndOfItsList() throws Exception {
		// The loop adds 21 matching contents, with ids "100" to "120" and titles "长夜0" to "长夜20",
		// one more than a page of twenty.
		for (int i = 0; i < 21; i++) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("c_id", String.valueOf(100 + i));
			row.put("c_title", "长夜" + i);
			row.put("author_id", "1");
			row.put("isMp3", 0);
			server.store.table("contents").add(row);
		}
		searchFor("长夜");
		ListView works = (ListView) ((ViewGroup) search.findViewById(R.id.view_page)).getChildAt(0).findViewById(R.id.list_view);
		// Header and footer rows are subtracted so that only result rows are counted.
		assertEquals(20, works.getAdapter().getCount() - works.getHeaderViewsCount() - works.getFooterViewsCount());
		// Selecting row 19, the last of the first page, reaches the list's end, and the next page
		// adds the remaining row to make 21.
		works.setSelection(19);
		Screens.settle(search, 30, 100);
		assertEquals(21, works.getAdapter().getCount() - works.getHeaderViewsCount() - works.getFooterViewsCount());
		// a new search pages from its own first page again
		searchFor("长夜");
		assertEquals(20, works.getAdapter().getCount() - works.getHeaderViewsCount() - works.getFooterViewsCount());
		works.setSelection(19);
		Screens.settle(search, 30, 100);
		assertEquals(21, works.getAdapter().getCount() - works.getHeaderViewsCount() - works.getFooterViewsCount());
	}

	@Test
	public void aFailedSearchShowsTheErrorView() throws Exception {
		// With the server down, the works tab shows the connect error and hides its list.
		server.stop();
		searchFor("夜");
		View page = ((ViewGroup) search.findViewById(R.id.view_page)).getChildAt(0);
		assertEquals(View.VISIBLE, page.findViewById(R.id.connect_error_layout).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.list_view).getVisibility());
	}

	@Test
	public void historyKeepsEachWordOnceNewestFirstAndIsCleared() throws Exception {
		// Searching "外婆" again after "夜" must keep it only once and move it to the front.
		searchFor("外婆");
		searchFor("夜");
		searchFor("外婆");
		assertEquals(Arrays.asList("外婆", "夜"), history());
		// After tapping delete_word_tv, the hot page's list must show the same two words in the
		// same order.
		search.findViewById(R.id.delete_word_tv).performClick();
		Screens.settle(search, 30, 100);
		assertEquals(Arrays.asList("外婆", "夜"), shownHistory());
		// Clearing must empty both the stored history and the list on screen.
		tap("清除搜索记录");
		assertTrue(history().isEmpty());
		assertTrue(shownHistory().isEmpty());
	}
}
