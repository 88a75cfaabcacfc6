/*
 * Tests push registration and pushed messages with the XG push library on Robolectric's
 * notification manager. Starting the launcher is expected to leave a token when push is enabled
 * and none after the preference is turned off. pushAndTap initialises push and broadcasts a
 * message the way the push receiver gets one. It then reads the newest notification, starts the
 * screen saved in its content intent and returns the Intent that settle yields, which is null when
 * nothing is opened.
 */
package com.teldatix.nn.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.teldatix.nn.Screens;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.LauncherActivity;
import com.teldatix.nn.ui.activity.MainActivity;
import com.teldatix.nn.ui.activity.WebActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Push: registering with the push service as the setting says, a pushed message as a notification, its tap. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private StubServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startRegistersWhenPushIsOnAndUnregistersWhenOff() throws Exception {
		// The first start runs with the default push preference, and a token is expected, so that
		// default is on.
		Screens.settle(Screens.start(new Intent(app, LauncherActivity.class)), 4, 100);
		assertNotNull(XGPushConfig.getToken(app));

		AppPreferences.setPushEnabled(app, false);
		Screens.settle(Screens.start(new Intent(app, LauncherActivity.class)), 4, 100);
		assertNull(XGPushConfig.getToken(app));
	}

	/** Pushes a message shown as a notification that opens the main screen, taps it, returns what that opens. */
	private Intent pushAndTap(String customContent) throws Exception {
		// Called on every use, so the helper runs several times within the one test below.
		PushHelper.initPush(app);
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_TITLE, "新故事").putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "外婆的院子")
				.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent)
				.putExtra(XGPushBaseReceiver.EXTRA_STYLE, 2)
				.putExtra(XGPushBaseReceiver.EXTRA_ACTIVITY, MainActivity.class.getName()));
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// The last entry is taken as this message's notification, since one test pushes several
		// times.
		Notification notification = shown.get(shown.size() - 1);
		assertEquals("新故事", shadowOf(notification).getContentTitle());
		Activity main = Screens.start(shadowOf(notification.contentIntent).getSavedIntent());
		return Screens.settle(main, 10, 100);
	}

	@Test
	public void pushedMessageIsANotificationWhoseTapOpensTheScreenItNames() throws Exception {
		// Type 1 with inner_type 2 and an inner_id names an article opened by id in
		// ContentInfoActivity, while type 2 carries a url opened in WebActivity.
		Intent content = pushAndTap("{\"type\":1,\"inner_type\":2,\"inner_id\":\"1\"}");
		assertEquals(ContentInfoActivity.class.getName(), content.getComponent().getClassName());
		assertEquals("1", content.getStringExtra("key_content_id"));

		Intent web = pushAndTap("{\"type\":2,\"url\":\"http://api.example:83/about\"}");
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://api.example:83/about", web.getStringExtra("key_url"));

		// a message that names nothing, or not as JSON, opens nothing
		assertNull(pushAndTap("{\"type\":1,\"inner_type\":2}"));
		assertNull(pushAndTap("not json"));
	}
}
