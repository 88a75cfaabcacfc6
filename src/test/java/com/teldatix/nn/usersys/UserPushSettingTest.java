/*
 * Tests the push settings screen, PushSettingActivity_, and the two daily alarms it sets.
 * changeAndLeave taps the ps and pe rows, moves the hour bar to 3 and presses back, which sends
 * the settings. The tests then read the signed-in user's row in the users table, the
 * AppPreferences push flag and the AlarmManager's scheduled alarms. The second test points
 * HttpConfig.server at a local port first, so the save fails.
 */
package com.teldatix.nn.usersys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import com.base.android.common.http.HttpConfig;
import com.tencent.android.tpush.XGPushConfig;
import com.teldatix.nn.R;
import com.teldatix.nn.Screens;
import com.teldatix.nn.helper.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The older version's push settings (usersys PushSettingActivity_) and its daily push on and off receivers. */
@RunWith(RobolectricTestRunner.class)
public class UserPushSettingTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		UserRegisterTest.session().setUser(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Activity changeAndLeave() throws Exception {
		Activity settings = Screens.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.quararex.starapp.app.rsxapp.usersys.activity.PushSettingActivity_"));
		// Only the ps and pe rows are tapped, and pa is left alone, which is why the first test
		// expects ps and pe as "1" and pa as "0".
		settings.findViewById(R.id.layout_ps).performClick();
		settings.findViewById(R.id.layout_pe).performClick();
		((SeekBar) settings.findViewById(R.id.sb_push_time)).setProgress(3);
		// Pressing back is what sends the settings. The settle afterwards waits for the answer
		// before the stored values are read.
		Screens.pressBack(settings);
		Screens.settle(settings, 15, 100);
		return settings;
	}

	/**
	 * Tapped switches and the chosen hour are sent on back and kept in the stub's store; push is on
	 * again, and the daily alarms register push at 8:00 and unregister it at the hour.
	 */
	@Test
	public void savesTheSwitchesAndTheHourAndSetsTheAlarms() throws Exception {
		UserRegisterTest.signIn("yehang", "123456");
		Context app = RuntimeEnvironment.getApplication();
		changeAndLeave();
		Map<String, Object> user = null;
		// Keeps the last row whose u_id is "3", the id that signing in as yehang gives.
		for (Map<String, Object> row : server.store.table("users")) {
			user = "3".equals(String.valueOf(row.get("u_id"))) ? row : user;
		}
		assertEquals("1", user.get("ps"));
		assertEquals("1", user.get("pe"));
		assertEquals("0", user.get("pa"));
		assertEquals("23", user.get("u_pushtime"));
		assertTrue(AppPreferences.isPushEnabled(app));

		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(2, alarms.size());
		// Each alarm's PendingIntent is sent by hand, and the main looper is idled so that the
		// broadcast runs before the token is checked.
		alarms.get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(XGPushConfig.getToken(app));
		alarms.get(1).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(XGPushConfig.getToken(app));
	}

	/** When the save fails, push stays off, and the daily alarms are set all the same. */
	@Test
	public void aFailedSaveLeavesPushOff() throws Exception {
		UserRegisterTest.signIn("yehang", "123456");
		HttpConfig.server = "http://127.0.0.1:9";
		changeAndLeave();
		Context app = RuntimeEnvironment.getApplication();
		assertFalse(AppPreferences.isPushEnabled(app));
		assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
	}
}
