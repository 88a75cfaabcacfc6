/*
 * Checks the likes screen that the message service opens, which lists loved pictures kept in the
 * local database. The first test signs in user 1 and stores two loved rows that differ only in
 * body text, then expects the grid to hold one entry. The second test opens the screen with
 * nothing stored and waits for the empty notice. setUp gives each test a new stub server, and
 * tearDown clears the session user before stopping it, so a sign-in does not carry over into the
 * next test.
 */
package com.teldatix.nn.usersys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.common.framework.ACBaseApplication;

import com.quararex.starapp.app.rsxapp.rsxcommon.db.DBHelper;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;
import com.teldatix.nn.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** 我的喜欢, opened from the 我的 menu's service: the collected pictures kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class UserLoveTest {

	private StubServer server;
	/** The screen whose 我的 menu is tapped. */
	private Activity menuScreen;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		// A plain, set-up Activity is enough to start screens from, and Robolectric records the
		// intent it starts so that UserMsgTest.started can pick it up.
		menuScreen = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		((UserSession) ACBaseApplication.getServiceManager().getService(AccountService.class)).setUser(null);
		server.stop();
	}

	@Test
	public void theCollectedPicturesAreThoseKeptWithoutText() throws Exception {
		UserWriteTest.signIn(server, "1");
		DBHelper db = new DBHelper(menuScreen);
		// The rows match in user, type, loved flag, name and image, and differ only in text: null
		// for one and "正文" for the other. The assertion below expects only one of them in the
		// grid.
		for (String text : new String[] { null, "正文" }) {
			TBContent content = new TBContent();
			content.setUserId("1");
			content.setC_type("1");
			content.setIsLoved(1);
			content.setBookName("黄昏的湖");
			content.setBookContent(text);
			content.setC_image("http://api.example:83/img/p904.jpg");
			db.getDaoHelper().getContentDao().create(content);
		}
		UserMsgTest.menu().openLikes(menuScreen);
		Activity activity = UserMsgTest.started(menuScreen, 1);
		// The grid is the first child of the view named usersys_mylovepic_gv, and that id is
		// looked up by name at run time.
		android.widget.GridView grid = (android.widget.GridView) ((android.view.ViewGroup) activity.findViewById(
				activity.getResources().getIdentifier("usersys_mylovepic_gv", "id", activity.getPackageName()))).getChildAt(0);
		// The wait polls up to 60 single settles and stops early once the adapter has rows,
		// because the rows arrive after the screen has started.
		for (int i = 0; i < 60 && grid.getAdapter().getCount() == 0; i++) {
			Screens.settle(activity, 1, 100);
		}
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void withoutCollectedPicturesThePageSaysSo() throws Exception {
		UserMsgTest.menu().openLikes(menuScreen);
		List<String> texts = UserMsgTest.texts(UserMsgTest.started(menuScreen, 1), "你还没有喜欢的图片");
		assertTrue(texts.toString(), texts.contains("你还没有喜欢的图片"));
	}
}
