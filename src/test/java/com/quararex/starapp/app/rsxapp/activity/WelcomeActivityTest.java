/*
 * Tests the welcome screen's first and later runs and the main screen it opens. On the first run
 * no welcome image is shown, and back opens the main screen, whose tabs are then checked. On later
 * runs the welcome image shows and the main screen opens after a delay. When a welcome image was
 * fetched on an earlier run, tapping it opens the main screen with that album's id and URL. A run
 * counts as "later" because an earlier welcome was started in the same test.
 */
package com.quararex.starapp.app.rsxapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.fragment.app.GalleryFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.util.AppConfig;
import com.quararex.starapp.app.rsxapp.tabs.HomeTab;
import com.quararex.starapp.app.rsxapp.tabs.PublishTab;
import com.teldatix.nn.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	/**
	 * Starts WelcomeActivity with a plain explicit intent and no extras.
	 */
	private static Activity welcome() throws Exception {
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
	}

	@Test
	public void theFirstRunShowsThePageOnceBackOpensTheMainScreenWithItsTabs() throws Exception {
		Screens.startServer();
		Activity first = welcome();
		// On a first run the welcome layout is not in the view hierarchy at all, so findViewById
		// returns null.
		assertNull(first.findViewById(R.id.layout_welcome));
		// Back leaves the welcome screen by starting MainActivity and finishing.
		Screens.pressBack(first);
		Intent main = shadowOf(first).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(first.isFinishing());

		// The captured intent is started for real, so the tabs load from the running stub server.
		Activity tabs = Screens.start(main);
		Screens.settle(tabs, 5, 200);
		List<String> texts = Screens.texts(tabs.getWindow().getDecorView());
		// containsAll requires every label; the text list is passed as the message so a failure
		// shows what was on screen.
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("阅读", "社团", "我的", "精选")));

		// A tapped tab shows its own fragment and hides the one shown before.
		Screens.tap(Screens.clickableWithText(tabs.getWindow().getDecorView(), "图片社"));
		Screens.settle(tabs, 3, 200);
		FragmentManager fragments = ((FragmentActivity) tabs).getSupportFragmentManager();
		// Fragments are tagged with their tab class name, so the gallery fragment is found under
		// PublishTab, and the home tab's fragment is hidden, not removed.
		assertTrue(fragments.findFragmentByTag(PublishTab.class.getName()) instanceof GalleryFragment);
		assertTrue(fragments.findFragmentByTag(HomeTab.class.getName()).isHidden());

		// The societies tab lists the stub server's hot groups with their creator and newest note.
		Screens.tap(Screens.clickableWithText(tabs.getWindow().getDecorView(), "社团"));
		Screens.settle(tabs, 5, 200);
		texts = Screens.texts(tabs.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("读书会", "创建者：林深", "旅行日记")));

		// The mine tab shows its menu; signed out, it offers the login, and its settings item opens the settings.
		Screens.tap(Screens.clickableWithText(tabs.getWindow().getDecorView(), "我的"));
		Screens.settle(tabs, 5, 200);
		texts = Screens.texts(tabs.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("消息中心", "喜欢", "创作", "我的订阅", "点击头像登录")));
		Screens.tap(Screens.clickableWithText(tabs.getWindow().getDecorView(), "设置"));
		// Tapping settings starts SettingActivity_, which is only checked as the next started
		// intent.
		assertEquals(SettingActivity_.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterRunsShowTheWelcomeImageAndOpenTheMainScreenAfterItsDelay() throws Exception {
		// Finishing the first welcome makes the second start a later run. No server is started, so
		// this path needs no network.
		welcome().finish();
		Activity later = welcome();
		assertEquals(View.VISIBLE, later.findViewById(R.id.layout_welcome).getVisibility());
		// The main intent comes from the settle call's return value, because it is started after a
		// delay rather than at once.
		Intent main = Screens.settle(later, 15, 200);
		assertNotNull(main);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void theFetchedWelcomeImageShowsOnTheNextRunAndItsTapOpensItsAlbum() throws Exception {
		Screens.startServer();
		Activity first = welcome();
		// Runs the started services so the welcome image address is fetched and stored.
		Screens.runServices();
		// Polls at most 50 times with a 100 ms sleep, up to about 5 seconds, until AppConfig has a
		// push URL saved.
		for (int i = 0; i < 50 && AppConfig.getPushUrl(first) == null; i++) {
			Thread.sleep(100);
		}
		first.finish();
		Activity later = welcome();
		View background = later.findViewById(R.id.background);
		// The click listener is attached once the image loads. Each pass idles the main looper so
		// posted work runs, for up to about 5 seconds.
		for (int i = 0; i < 50 && !background.hasOnClickListeners(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Screens.tap(background);
		Intent main = shadowOf(later).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("1", main.getStringExtra("r_id"));
		// The tap passes the album id and an album URL that carries the album's id and title.
		assertEquals("album.html?r_id=1&r_title=城南旧事", main.getStringExtra("url"));
	}
}
