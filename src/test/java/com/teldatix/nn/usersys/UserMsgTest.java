/*
 * Tests the messages screen that MessageService.openMessages starts. It covers messages and pushed
 * notices, the signed-out view, the retry offered after a failed load, paging of notices, and two
 * of the screen's widgets on their own. The static helpers are also used by UserLoveTest. menu
 * returns the service, started launches the intent the service recorded and moves the pager to a
 * page, and texts polls until an expected string shows. setUp starts the stub server for each
 * test, and tearDown clears the session user before stopping it.
 */
package com.teldatix.nn.usersys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.common.framework.ACBaseApplication;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.quararex.starapp.app.rsxapp.rsxcommon.adapter.CommPagerAdapter;
import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.CommNoticePage;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.ViewPagerHeader;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.MessageService;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;
import com.teldatix.nn.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** 我的消息, opened from the 我的 menu's service: the messages about the user's pieces and the pushed notices. */
@RunWith(RobolectricTestRunner.class)
public class UserMsgTest {

	private StubServer server;
	/** The screen whose 我的 menu is tapped. */
	private Activity menuScreen;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		menuScreen = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		((UserSession) ACBaseApplication.getServiceManager().getService(AccountService.class)).setUser(null);
		server.stop();
	}

	/**
	 * The service comes from the application's service manager. Its open calls start screens from
	 * the Activity passed in, and started reads them back from there.
	 */
	static MessageService menu() {
		return ACBaseApplication.getServiceManager().getService(MessageService.class);
	}

	/** The screen the menu's service started, started as Android does, and the page of it in front. */
	static Activity started(Activity menuScreen, int page) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// getNextStartedActivity takes the recorded intent off the queue. So each open call needs
		// exactly one started call after it, and a second started call would find nothing.
		Activity activity = Screens.start(shadowOf(menuScreen).getNextStartedActivity());
		Screens.settle(activity, 10, 100);
		((ViewPager) activity.findViewById(app.getResources().getIdentifier("comm_viewpager", "id", app.getPackageName())))
				.setCurrentItem(page);
		Screens.settle(activity, 10, 100);
		return activity;
	}

	/** The screen's texts once one of them is the expected one (the first load may take a while), or after 6 s. */
	static List<String> texts(Activity activity, String expected) throws Exception {
		// The loop ends after 60 settles even if the text never shows. The texts are returned
		// either way, so the caller's assertion reports what the screen did show.
		for (int i = 0; i < 60 && !Screens.texts(activity.getWindow().getDecorView()).contains(expected); i++) {
			Screens.settle(activity, 1, 100);
		}
		return Screens.texts(activity.getWindow().getDecorView());
	}

	@Test
	public void theMessagesAndPushedNoticesAreListedAndAMessageOpensWhatItTellsOf() throws Exception {
		UserWriteTest.signIn(server, "3");
		menu().openMessages(menuScreen);
		Activity activity = started(menuScreen, 1);
		List<String> texts = texts(activity, "新版本上线，欢迎更新");
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("青禾评论了《夜读：边城》", "声音真好听，想起了小时候。",
				"青禾喜欢了你的照片", "《一千零一页》夏季征文开始啦", "2016-06-01 09:00:00")));
		// Tapping the comment message starts the screen it tells of. Its webviewconfig extra must
		// name the piece, c_id=5, and the assertion message prints the extra itself.
		Screens.tap(Screens.clickableWithText(activity.getWindow().getDecorView(), "青禾评论了《夜读：边城》"));
		Intent comment = shadowOf(activity).getNextStartedActivity();
		assertTrue(comment.getStringExtra("webviewconfig"), comment.getStringExtra("webviewconfig").contains("c_id=5"));
	}

	@Test
	public void signedOutThereAreNoMessagesButTheNotices() throws Exception {
		menu().openMessages(menuScreen);
		List<String> texts = texts(started(menuScreen, 1), "新版本上线，欢迎更新");
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("你还没有收到消息", "新版本上线，欢迎更新")));
	}

	@Test
	public void aFailedAnswerOffersARetry() throws Exception {
		UserWriteTest.signIn(server, "3");
		// The server is stopped after signing in, so the load the screen makes fails, and page 0
		// should offer 重试.
		server.stop();
		menu().openMessages(menuScreen);
		assertTrue(texts(started(menuScreen, 0), "重试").contains("重试"));
	}

	@Test
	public void theNoticesLoadPageByPage() throws Exception {
		menu().openMessages(menuScreen);
		Activity activity = started(menuScreen, 1);
		texts(activity, "新版本上线，欢迎更新");
		ViewPager pager = (ViewPager) activity.findViewById(RuntimeEnvironment.getApplication().getResources()
				.getIdentifier("comm_viewpager", "id", RuntimeEnvironment.getApplication().getPackageName()));
		CommPagerFragment notices = ((CommPagerAdapter) pager.getAdapter()).getFragment(1);
		// pageSize is a private field of the fragment, set through reflection to 1. With that size
		// the two notices need two requests instead of one.
		java.lang.reflect.Field pageSize = notices.getClass().getDeclaredField("pageSize");
		pageSize.setAccessible(true);
		pageSize.setInt(notices, 1);
		// page 1 of one notice, of two: the list's end asks for page 2, which adds the other
		notices.loadData(CommPagerFragment.LoadMode.Refresh);
		Screens.settle(activity, 20, 100);
		ListView list = (ListView) notices.getView().findViewById(RuntimeEnvironment.getApplication().getResources()
				.getIdentifier("usersys_mymsg_lv", "id", RuntimeEnvironment.getApplication().getPackageName()));
		// The list's adapter count includes its footer views, so they are subtracted to count only
		// the notice rows.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("新版本上线，欢迎更新", Screens.texts(list.getChildAt(1)).get(0));
	}

	@Test
	public void aStripSetAgainKeepsOneCellAnItemAndTheNoticeHidesEveryRow() throws Exception {
		ViewPagerHeader strip = new ViewPagerHeader(menuScreen);
		// setItems is called twice with the same two items. A child count of 2 shows that the
		// second call replaced the cells and did not add more.
		for (int i = 0; i < 2; i++) {
			strip.setItems(new ViewPagerHeader.ViewPagerHeaderItem("消息", 0, 0, android.R.color.black, android.R.color.white),
					new ViewPagerHeader.ViewPagerHeaderItem("推送", 0, 0, android.R.color.black, android.R.color.white));
		}
		assertEquals(2, strip.getChildCount());
		strip.setSelected(1);

		CommNoticePage page = new CommNoticePage(menuScreen, null);
		View row = new View(menuScreen), hidden = new View(menuScreen);
		hidden.setVisibility(View.INVISIBLE);
		page.addView(row);
		page.addView(hidden);
		// showNoData hides every child as GONE, the INVISIBLE one too. hideNotice then gives each
		// child back its earlier visibility, so the hidden view returns to INVISIBLE, not VISIBLE.
		page.showNoData("没有");
		assertEquals(View.GONE, row.getVisibility());
		assertEquals(View.GONE, hidden.getVisibility());
		page.hideNotice();
		assertEquals(View.VISIBLE, row.getVisibility());
		assertEquals(View.INVISIBLE, hidden.getVisibility());
	}
}
