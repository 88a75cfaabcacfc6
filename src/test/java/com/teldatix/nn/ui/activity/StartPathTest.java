/*
 * Drives the app's launch path under Robolectric against a stub server that is started fresh for
 * each test, and signs out first so that session state left by an earlier test cannot steer the
 * splash. Each test starts a screen from an intent, lets it run, and checks which screen it opens
 * next. On first run the splash leads to the guide, and on later runs to main or the ad. The main
 * screen's bottom tabs swap fragments, and the drawer and the back key follow their own order.
 * Tests that need the splash to skip the ad drop the ad row from the server's banners table
 * through removeAd.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.base.android.common.device.ScreenConfig;
import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.helper.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's start: splash, first-run guide, ad, main screen, its tabs and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
	/**
	 * Stub backend for one test. Its store tables are read and edited directly to shape what the
	 * app loads.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		// signed out, whatever an earlier test in this process left in the session
		RsxApplication.getInstance().logout();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds the intent a home-screen tap would send, taken from the package manager's launch
	 * entry for this package, so the test goes through whichever activity the manifest marks as
	 * launcher.
	 */
	private Intent launch() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Starts the splash and returns the screen that it opens. */
	private Intent splash() throws Exception {
		Activity splash = Screens.start(launch());
		Intent next = Screens.settle(splash, 60, 250);
		assertNotNull("the splash opened nothing", next);
		// The splash must finish itself after handing off, otherwise back from the next screen
		// would return to it.
		assertTrue(splash.isFinishing());
		return next;
	}

	/** Takes the ad out of the server's data and returns it. */
	private Map<String, Object> removeAd() {
		// Removes only the first banner whose place is ad and returns that same map, so a test can
		// put it back later. Returns null when no such row exists.
		for (Iterator<Map<String, Object>> it = server.store.table("banners").iterator(); it.hasNext(); ) {
			Map<String, Object> banner = it.next();
			if ("ad".equals(banner.get("place"))) {
				it.remove();
				return banner;
			}
		}
		return null;
	}

	@Test
	public void firstRunOpensGuideWhoseSkipOpensMain() throws Exception {
		// With no ad row the splash cannot choose the ad screen, so the first-run branch is the
		// one under test.
		removeAd();
		Intent next = splash();
		assertEquals(NoviceHelpActivity.class.getName(), next.getComponent().getClassName());
		// the splash has kept what it loaded from the server
		assertFalse(RsxApplication.getInstance().getCategories().isEmpty());

		Activity guide = Screens.start(next);
		guide.findViewById(R.id.skip_tv).performClick();
		assertEquals(MainActivity.class.getName(), Screens.settle(guide, 10, 50).getComponent().getClassName());
	}

	@Test
	public void laterRunOpensMainOrTheAdOnceItsImageIsCached() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Marks the first launch as done and stores this build's version code, so the splash
		// treats this start as a later run.
		AppPreferences.setFirstLaunch(app, false);
		AppPreferences.setVersionCode(app, ScreenConfig.getInstance().appVersion);
		Map<String, Object> ad = removeAd();
		Intent main = splash();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		Activity home = Screens.start(main);
		Screens.settle(home, 20, 250);
		// the home tab shows the server's articles
		assertTrue(Screens.texts(home.getWindow().getDecorView()).contains("外婆的院子"));

		// The ad row goes back in unchanged, so both following starts see it.
		server.store.table("banners").add(ad);
		splash();
		// that start has fetched the ad image, so this one shows the ad, which then opens main
		Intent adScreen = splash();
		assertEquals(AdActivity.class.getName(), adScreen.getComponent().getClassName());
		// The ad screen hands off to main by itself, so settling it returns main's intent.
		assertEquals(MainActivity.class.getName(), Screens.settle(Screens.start(adScreen), 60, 250).getComponent().getClassName());
	}

	@Test
	public void eachTabShowsItsOwnFragment() throws Exception {
		FragmentActivity main = (FragmentActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Screens.settle(main, 4, 250);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.home_bottom_layout);
		// Fragment tags in tab order: the tab at index i must show names[i].
		String[] names = {"RecommendApp", "StoryApp", "WriteApp", "RadioApp", "DiscoverApp"};
		assertEquals(names.length, tabs.getChildCount());
		// Walks the tabs from last to first, so the final click returns to the first tab. After
		// each click, only the clicked tab's fragment may be visible.
		for (int i = names.length - 1; i >= 0; i--) {
			tabs.getChildAt(i).performClick();
			Screens.settle(main, 4, 250);
			for (int j = 0; j < names.length; j++) {
				Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(names[j]);
				// The tag is the failure message, so a failure names the fragment in the wrong
				// state. A fragment that is absent counts as not visible.
				assertEquals(names[j], i == j, fragment != null && fragment.isVisible());
			}
		}
	}

	@Test
	public void drawerAsksForLoginAndBackClosesItThenAsksTwiceToExit() throws Exception {
		Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Screens.settle(main, 4, 250);
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		View drawerView = main.findViewById(R.id.navigation_drawer);

		// Tapping the avatar opens the drawer.
		main.findViewById(R.id.avatar_img).performClick();
		Screens.settle(main, 10, 100);
		assertTrue(drawer.isDrawerOpen(drawerView));
		// signed out, an entry that needs a user opens the login screen; settings need none
		main.findViewById(R.id.my_story).performClick();
		assertEquals(LoginActivity2.class.getName(), Screens.settle(main, 2, 50).getComponent().getClassName());
		main.findViewById(R.id.set_tv).performClick();
		assertEquals(SettingActivity.class.getName(), Screens.settle(main, 2, 50).getComponent().getClassName());

		// The first back only closes the drawer and leaves main running.
		Screens.pressBack(main);
		Screens.settle(main, 10, 100);
		assertFalse(drawer.isDrawerOpen(drawerView));
		assertFalse(main.isFinishing());
		// The second back only warns with a toast. The third, pressed right after it, finishes
		// main.
		Screens.pressBack(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		Screens.pressBack(main);
		assertTrue(main.isFinishing());
	}
}
