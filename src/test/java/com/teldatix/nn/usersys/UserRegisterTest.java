package com.teldatix.nn.usersys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.common.framework.ACBaseApplication;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;
import com.teldatix.nn.R;
import com.teldatix.nn.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** The older version's sign-in (usersys RegisterActivity) through the login SDK and the older API. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		session().setUser(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static UserSession session() {
		return (UserSession) ACBaseApplication.getServiceManager().getService(AccountService.class);
	}

	/** Signs in on the older sign-in screen with the account and password; returns the screen. */
	static Activity signIn(String account, String password) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Activity screen = Screens.start(new Intent().setClassName(app,
				"com.quararex.starapp.app.rsxapp.usersys.activity.RegisterActivity_"));
		((EditText) screen.findViewById(R.id.user_name)).setText(account);
		((EditText) screen.findViewById(R.id.user_pwd)).setText(password);
		screen.findViewById(R.id.btn_login).performClick();
		for (int i = 0; i < 30 && !screen.isFinishing() && !noticeShown(); i++) {
			Screens.settle(screen, 1, 100);
		}
		return screen;
	}

	static boolean noticeShown() {
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		return notice != null && notice.isShowing() && !(notice instanceof ProgressDialog);
	}

	/** The ticket of the login SDK gives the older API's user and token, kept in the session; the waiting screen is told. */
	@Test
	public void signsInWithTheLoginSdksTicket() throws Exception {
		// a screen that asked for the sign-in is told once it is done
		final boolean[] told = new boolean[1];
		session().login(Robolectric.buildActivity(Activity.class).setup().get(), () -> told[0] = true);
		Activity screen = signIn("yehang", "123456");
		assertTrue(told[0]);
		assertTrue(screen.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", session().getUserId());
		assertEquals("夜航船", session().getUser().getU_name());
		assertEquals(server.store.table("sessions").get(0).get("md5_token"), session().getMd5Token());
		// the user info service is asked to keep the user's info, and runs
		assertEquals("cmd_updateUserInfoInDB", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getStringExtra("cmd"));
		Screens.runServices();
	}

	/** An empty password sends nothing; a wrong one shows the SDK's notice and signs no one in. */
	@Test
	public void emptyOrWrongPasswordSignsNoOneIn() throws Exception {
		Activity screen = signIn("yehang", "");
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.table("qd_tickets").isEmpty());
		((EditText) screen.findViewById(R.id.user_pwd)).setText("654321");
		screen.findViewById(R.id.btn_login).performClick();
		for (int i = 0; i < 30 && !noticeShown(); i++) {
			Screens.settle(screen, 1, 100);
		}
		assertTrue(noticeShown());
		assertFalse(screen.isFinishing());
		assertFalse(session().isLoggedIn());
	}

	/** After a wrong password the right one needs the picture code, which then signs in. */
	@Test
	public void afterAWrongPasswordThePictureCodeIsAsked() throws Exception {
		Activity screen = signIn("yehang", "654321");
		((EditText) screen.findViewById(R.id.user_pwd)).setText("123456");
		screen.findViewById(R.id.btn_login).performClick();
		for (int i = 0; i < 30 && screen.findViewById(R.id.user_verifycode).getVisibility() != View.VISIBLE; i++) {
			Screens.settle(screen, 1, 100);
		}
		String code = null;
		for (Map<String, Object> captcha : server.store.table("qd_captchas")) {
			code = "3".equals(String.valueOf(captcha.get("guid"))) ? String.valueOf(captcha.get("code")) : code;
		}
		((EditText) screen.findViewById(R.id.user_verifycode)).setText(code);
		screen.findViewById(R.id.btn_login).performClick();
		for (int i = 0; i < 30 && !screen.isFinishing(); i++) {
			Screens.settle(screen, 1, 100);
		}
		assertEquals("夜航船", session().getUser().getU_name());
	}
}
