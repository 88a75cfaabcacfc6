/*
 * Opens the main screen on its radio tab against a stub server, whose sets table supplies the
 * albums; addFmAlbums() adds more rows of the listed type. The tests check the banner, the hot
 * albums and the grid, the screens that each of them and the play mark open, paging of nine albums
 * at a time, and the empty and error views. albums() counts grid items without the header and
 * footer cells.
 */
package com.teldatix.nn.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.base.android.common.widget.GridViewWithHeaderAndFooter;
import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.MainActivity;
import com.teldatix.nn.ui.activity.RadioAlbumDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The radio tab: banner, hot albums and the album grid from the server, paging, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadioMainFragmentTest {
	private StubServer server;
	/**
	 * The application context is used for the intents and for the preferences that hold the last
	 * programme played.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		RsxApplication.getInstance().logout();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The main screen on its radio tab. */
	private Activity radioTab() throws Exception {
		Activity main = Screens.start(new Intent(app, MainActivity.class));
		// After the first settle the bottom bar's child at index 3 is clicked, and the following
		// settle lets the tab's requests finish.
		Screens.settle(main, 4, 100);
		((ViewGroup) main.findViewById(R.id.home_bottom_layout)).getChildAt(3).performClick();
		Screens.settle(main, 20, 100);
		return main;
	}

	/**
	 * Each row gets r_type 2, the type the grid lists and the empty-view test removes; a count of
	 * 3 adds ids "100", "101" and "102" with titles ending in 0, 1 and 2.
	 */
	private void addFmAlbums(int count) {
		for (int i = 0; i < count; i++) {
			Map<String, Object> set = new HashMap<String, Object>();
			set.put("r_id", String.valueOf(100 + i));
			set.put("r_title", "电台" + i);
			set.put("r_type", 2);
			server.store.table("sets").add(set);
		}
	}

	@Test
	public void showsBannerHotAlbumsAndAlbumsEachOpeningItsScreen() throws Exception {
		Activity main = radioTab();
		// Texts are gathered from the whole window, so the hot album title and its section heading
		// are both found.
		List<String> texts = Screens.texts(main.getWindow().getDecorView());
		assertTrue(texts.contains("热门电台"));
		assertTrue(texts.contains("睡前听一段好文字"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.banner_container).getVisibility());

		// Tapping the hot album by its title must open the radio album screen with arg_radio_id
		// "2".
		Screens.clickableWithText(main.getWindow().getDecorView(), "睡前听一段好文字").performClick();
		Intent hot = Screens.settle(main, 2, 50);
		assertEquals(RadioAlbumDetailActivity.class.getName(), hot.getComponent().getClassName());
		assertEquals("2", hot.getStringExtra("arg_radio_id"));

		// the grid's first album, after the header's row of three cells
		GridView grid = (GridView) main.findViewById(R.id.radio_grid_view);
		grid.performItemClick(grid.getChildAt(3), 3, 0);
		// The grid's first album carries the same id "2" as the hot album.
		assertEquals("2", Screens.settle(main, 2, 50).getStringExtra("arg_radio_id"));

		// the play mark opens the programme last played
		AppPreferences.setFmId(app, "6");
		// The stored id "6" is what the play mark must open; the radio tab's view is found under
		// the tag "RadioApp".
		View radio = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("RadioApp").getView();
		((ViewGroup) radio.findViewById(R.id.title_right_container)).getChildAt(0).performClick();
		Intent programme = Screens.settle(main, 20, 100);
		assertEquals(ContentInfoActivity.class.getName(), programme.getComponent().getClassName());
		assertEquals("6", programme.getStringExtra("key_content_id"));
	}

	@Test
	public void pagesNineAlbumsAtATime() throws Exception {
		// The first page shows nine albums, and the second brings the rest, which the asserted
		// total of 11 puts at the ten added here plus one of that type in the stub data.
		addFmAlbums(10);
		Activity main = radioTab();
		GridView grid = (GridView) main.findViewById(R.id.radio_grid_view);
		assertEquals(9, albums(grid));
		// Selecting the last cell, footer included, scrolls the grid to its end and asks for the
		// next page.
		grid.setSelection(grid.getCount() - 1);
		Screens.settle(main, 20, 100);
		assertEquals(11, albums(grid));
	}

	@Test
	public void noAlbumsShowsTheEmptyViewAndNoServerTheErrorView() throws Exception {
		// The iterator's remove deletes every set of r_type 2 while the loop walks the table;
		// String.valueOf matches the type whether it is stored as a number or as a string.
		for (Iterator<Map<String, Object>> it = server.store.table("sets").iterator(); it.hasNext(); ) {
			if ("2".equals(String.valueOf(it.next().get("r_type")))) {
				it.remove();
			}
		}
		Activity main = radioTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_data_layout).getVisibility());

		// With the server stopped, radioTab() opens a fresh main screen, whose requests fail and
		// show the error view in place of the grid.
		server.stop();
		main = radioTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.connect_error_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.radio_grid_view).getVisibility());
	}

	/** The albums that the grid holds, without its header and footer cells. */
	private static int albums(GridView grid) {
		// Unlike grid.getCount(), the original adapter's count leaves out the header and footer
		// cells.
		return ((GridViewWithHeaderAndFooter) grid).getOriginalAdapter().getCount();
	}
}
