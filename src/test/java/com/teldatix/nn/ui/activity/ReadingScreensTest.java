/*
 * Robolectric tests for the reading screens run signed out against a fresh stub server: the banner
 * article, an album and its paged articles, the album picker, the launch ad, the web page and the
 * custom link handler. The helper action builds an AdAction from a code, a URL and an optional
 * album, and MainActivity and the ad route these to a target screen. The tests follow each hop by
 * starting the intent that settle returns and checking its target class and extras.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.common.device.ScreenConfig;
import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.vo.AdAction;
import com.teldatix.nn.model.vo.Album;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The banner article, an album and its articles, the album picker, the ad, web pages and links. */
@RunWith(RobolectricTestRunner.class)
public class ReadingScreensTest {
	/**
	 * Fresh for each test; some tests edit or copy its contents rows in place.
	 */
	private StubServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		// Starts each test signed out, so album writing leads to login unless a test calls
		// Screens.login.
		RsxApplication.getInstance().logout();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Activity open(Intent intent) throws Exception {
		Activity activity = Screens.start(intent);
		// Twelve rounds of 250 ms each give the screen time to load before the caller looks at it.
		Screens.settle(activity, 12, 250);
		return activity;
	}

	private static AdAction action(String code, String url, Album set) {
		AdAction action = new AdAction();
		action.setAction(code);
		action.setUrl(url);
		action.setSet(set);
		// ismain is 1 when an album is given and 0 otherwise; the banner tests use this to show or
		// hide album writing.
		action.setIsmain(set == null ? 0 : 1);
		return action;
	}

	@Test
	public void bannerArticleShowsTheArticleAndOffersWritingIntoItsAlbum() throws Exception {
		Album set = new Album();
		set.setTitle("城南旧事");
		Activity banner = open(new Intent(app, BannerInfoActivity.class)
				.putExtra(BannerInfoActivity.KEY_CONTENT_ID, "2").putExtra(BannerInfoActivity.KEY_ACTION, action("2", "2", set)));
		List<String> texts = Screens.texts(banner.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("雨夜小巷"));
		assertTrue(texts.contains("那条巷子在雨里很安静，只有路灯和我的脚步声。"));
		// signed out, writing into the album asks for login first
		banner.findViewById(R.id.go_create_tv).performClick();
		assertEquals(LoginActivity2.class.getName(), Screens.settle(banner, 2, 50).getComponent().getClassName());

		Activity plain = open(new Intent(app, BannerInfoActivity.class)
				.putExtra(BannerInfoActivity.KEY_CONTENT_ID, "2").putExtra(BannerInfoActivity.KEY_ACTION, action("2", "2", null)));
		// With no album in the action, the write-into-album button is hidden.
		assertEquals(View.GONE, plain.findViewById(R.id.go_create_tv).getVisibility());
	}

	@Test
	public void anArticlesEncodedTextIsDecodedOnce() throws Exception {
		// Edits the stored row of content "2", so the server now sends percent-encoded text.
		for (Map<String, Object> row : server.store.table("contents")) {
			if ("2".equals(String.valueOf(row.get("c_id")))) {
				row.put("c_info", "1%2B1%3D2");
			}
		}
		Activity banner = open(new Intent(app, BannerInfoActivity.class)
				.putExtra(BannerInfoActivity.KEY_CONTENT_ID, "2").putExtra(BannerInfoActivity.KEY_ACTION, action("2", "2", null)));
		// The text must appear decoded exactly once; a second form-style decode would turn the
		// plus signs into spaces.
		assertTrue(Screens.texts(banner.getWindow().getDecorView()).contains("1+1=2"));
	}

	@Test
	public void mainScreenOpensTheScreenAnActionNames() throws Exception {
		// Each case gives an action code, its URL and the screen class it must open.
		String[][] cases = {{"3", "1", ReadAlbumDetailActivity.class.getName()}, {"5", "http://api.example:83/match", WebActivity.class.getName()},
				{"2", "1", BannerInfoActivity.class.getName()}};
		for (String[] c : cases) {
			Intent main = new Intent(app, MainActivity.class).putExtra(MainActivity.KEY_HAS_ACTION, true)
					.putExtra(MainActivity.KEY_ACTION, action(c[0], c[1], "2".equals(c[0]) ? new Album() : null));
			// Each case starts a new main screen, and settle returns the first intent that screen
			// starts.
			Intent opened = Screens.settle(Screens.start(main), 2, 50);
			assertEquals(c[2], opened.getComponent().getClassName());
		}
	}

	@Test
	public void albumShowsItsArticlesPageByPageAndOpensOne() throws Exception {
		for (int i = 0; i < 10; i++) {
			// Each copy is taken from the second seeded content, so it keeps that row's album
			// fields; only the id and title change.
			Map<String, Object> row = new LinkedHashMap<String, Object>(server.store.table("contents").get(1));
			row.put("c_id", "10" + i);
			row.put("c_title", "第" + i + "篇");
			server.store.table("contents").add(row);
		}
		Activity album = open(new Intent(app, ReadAlbumDetailActivity.class).putExtra(ReadAlbumDetailActivity.KEY_ALBUM_ID, "1"));
		assertTrue(Screens.texts(album.getWindow().getDecorView()).contains("关于童年和老城的文章"));
		ListView list = (ListView) album.findViewById(R.id.list);
		// the header, the first ten of the album's twelve articles, and the footer
		assertEquals(12, list.getAdapter().getCount());
		// Selecting the footer at position 11 loads the rest: 1 header + 12 articles = 13, with no
		// footer left.
		list.setSelection(11);
		Screens.settle(album, 12, 250);
		assertEquals(13, list.getAdapter().getCount());

		// Position 1 is the first article after the header, and it opens with content id "1".
		list.performItemClick(null, 1, 0);
		Intent article = Screens.settle(album, 2, 50);
		assertEquals(ContentInfoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1", article.getStringExtra(ContentInfoActivity.KEY_CONTENT_ID));
	}

	@Test
	public void subscribingToAnAlbumKeepsItInTheUsersSubscriptions() throws Exception {
		Screens.login();
		Activity album = open(new Intent(app, ReadAlbumDetailActivity.class).putExtra(ReadAlbumDetailActivity.KEY_ALBUM_ID, "3"));
		album.findViewById(R.id.has_subscribe_tv).performClick();
		Screens.settle(album, 8, 250);
		assertEquals(app.getString(R.string.had_subscribe), ((TextView) album.findViewById(R.id.has_subscribe_tv)).getText().toString());
		boolean kept = false;
		for (Map<String, Object> row : server.store.table("subscriptions")) {
			// Any row with r_id "3" counts; the user id is not checked.
			kept |= "3".equals(String.valueOf(row.get("r_id")));
		}
		assertTrue(kept);
	}

	@Test
	public void albumPickerReturnsTheChosenAlbum() throws Exception {
		Screens.login();
		Activity picker = open(new Intent(app, AlbumGridActivity.class));
		GridView grid = (GridView) picker.findViewById(R.id.grid_view);
		// Position 1 picks the second album, which is the second row of the store's sets table.
		grid.performItemClick(null, 1, 0);
		picker.findViewById(R.id.title_bar_right_tv).performClick();
		// Confirming finishes the picker and returns the chosen album as a serializable extra.
		assertTrue(picker.isFinishing());
		Album chosen = (Album) shadowOf(picker).getResultIntent().getSerializableExtra("album");
		assertEquals(server.store.table("sets").get(1).get("r_title"), chosen.getTitle());
	}

	@Test
	public void adOpensTheScreenItsActionNames() throws Exception {
		// The preferences are set as after an earlier launch of this same app version.
		AppPreferences.setFirstLaunch(app, false);
		AppPreferences.setVersionCode(app, ScreenConfig.getInstance().appVersion);
		// the first start keeps the ad and fetches its image, the second shows it
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Screens.settle(Screens.start(launch), 60, 250);
		Intent adScreen = Screens.settle(Screens.start(launch), 60, 250);
		assertEquals(AdActivity.class.getName(), adScreen.getComponent().getClassName());

		Activity ad = Screens.start(adScreen);
		Screens.settle(ad, 2, 50);
		ad.findViewById(R.id.ad_img).performClick();
		Intent main = Screens.settle(ad, 2, 50);
		// The ad hands its action to the main screen, which then opens content "4".
		assertTrue(main.getBooleanExtra(MainActivity.KEY_HAS_ACTION, false));
		Intent opened = Screens.settle(Screens.start(main), 2, 50);
		assertEquals(ContentInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("4", opened.getStringExtra(ContentInfoActivity.KEY_CONTENT_ID));
	}

	@Test
	public void webPageLoadsTheGivenAddress() throws Exception {
		Activity web = open(new Intent(app, WebActivity.class).putExtra(WebActivity.KEY_URL, "http://api.example:83/match"));
		// The web view's last loaded URL must be exactly the address that was passed in.
		assertEquals("http://api.example:83/match", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void readerLinkOpensTheArticleItNamesAndOtherLinksNothing() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("readerurl://activity.reader.example/read/0/3/x"));
		link.setPackage(app.getPackageName());
		// The package is set on the link, so the lookup resolves only among this app's activities.
		assertEquals(UrlHandlerIntentActivity.class.getName(),
				app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		Activity handler = Screens.start(link.setClassName(app, UrlHandlerIntentActivity.class.getName()));
		Intent article = Screens.settle(handler, 2, 50);
		// The article id "3" is taken from the link's path.
		assertEquals("3", article.getStringExtra(ContentInfoActivity.KEY_CONTENT_ID));

		Activity other = Screens.start(new Intent(Intent.ACTION_VIEW, Uri.parse("readerurl://activity.reader.example/write/1"))
				.setClassName(app, UrlHandlerIntentActivity.class.getName()));
		// A link of a kind the handler does not know starts no screen, so settle returns null.
		assertNull(Screens.settle(other, 2, 50));
	}
}
