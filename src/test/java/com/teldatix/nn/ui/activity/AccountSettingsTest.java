/*
 * Drives the account and settings screens against StubServer and reads SMS codes, image codes and
 * users straight from its store tables to fill forms as a user would. Each test starts a server,
 * signs out and opens its screen through open. It fills fields with type and presses buttons with
 * tapAndWait, which settles for up to 30 rounds or until the screen finishes. The QR tests put a
 * picture in ShadowPictureCamera for the scanner to see and set it back to null afterwards.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.Screens;
import com.teldatix.nn.ShadowPictureCamera;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.util.ArticleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and settings: Qidian login, register, password reset, binding a phone, the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		RsxApplication.getInstance().logout();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Starts the screen and gives it a short settle before the test touches its views.
	 */
	private Activity open(Class<? extends Activity> type) throws Exception {
		Activity activity = Screens.start(new Intent(RuntimeEnvironment.getApplication(), type));
		Screens.settle(activity, 2, 50);
		return activity;
	}

	/**
	 * Finds the field by id under root, which can be a dialog's decor view as well as a screen's.
	 */
	private static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	/** The SMS code that the server sent to this phone. */
	private String smsCode(String phone) {
		// Returns the first code row for this phone as text, whatever type the store holds, or
		// null when no code was sent.
		for (Map<String, Object> row : server.store.table("codes")) {
			if (phone.equals(row.get("phone"))) {
				return String.valueOf(row.get("code"));
			}
		}
		return null;
	}

	private void tapAndWait(Activity activity, View view) throws Exception {
		view.performClick();
		// Settles one round at a time so it can stop as soon as the screen finishes, for at most
		// 30 rounds, and a screen that stays open uses all of them.
		for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
			Screens.settle(activity, 1, 100);
		}
	}

	@Test
	public void qidianLoginAsksForAnImageCodeAfterAWrongPasswordThenSignsIn() throws Exception {
		FragmentActivity login = (FragmentActivity) open(LoginActivity2.class);
		// the first open shows the login tips, three pictures one after the other
		DialogFragment tips = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("login_tip");
		// Three taps step through the pictures: after two the dialog still shows, and after the
		// third the fragment is gone.
		View tip = tips.getDialog().findViewById(R.id.img);
		tip.performClick();
		tip.performClick();
		assertTrue(tips.getDialog().isShowing());
		tip.performClick();
		Screens.settle(login, 1, 50);
		assertNull(login.getSupportFragmentManager().findFragmentByTag("login_tip"));

		login.findViewById(R.id.title_bar_right_tv).performClick();
		Screens.settle(login, 2, 50);
		View dialog = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("qidian")).getDialog()
				.getWindow().getDecorView();
		dialog.findViewById(R.id.qidian_login_tv).performClick();
		// Pressing login with empty fields only toasts the empty-name error.
		assertEquals(login.getString(R.string.error_null_login_user_name), ShadowToast.getTextOfLatestToast());

		type(dialog, R.id.qidian_account_edt, "reader");
		type(dialog, R.id.qidian_password_edt, "wrong");
		// A wrong password leaves the user signed out, and the next try must open an image-code
		// dialog, which is checked by the shown-dialog count growing.
		tapAndWait(login, dialog.findViewById(R.id.qidian_login_tv));
		assertFalse(SessionState.getInstance().isLoggedIn());

		type(dialog, R.id.qidian_password_edt, "123456");
		int dialogs = ShadowDialog.getShownDialogs().size();
		tapAndWait(login, dialog.findViewById(R.id.qidian_login_tv));
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		View codeDialog = shown.get(shown.size() - 1).getWindow().getDecorView();
		assertTrue(shown.size() > dialogs);
		// The confirm button is found by its text in the newest dialog, and pressed with an empty
		// field it toasts the missing-code error.
		TextView confirm = (TextView) Screens.clickableWithText(codeDialog, login.getString(R.string.confirm));
		confirm.performClick();
		assertEquals(login.getString(R.string.error_verify_code_null), ShadowToast.getTextOfLatestToast());

		// The image code is taken from the first row of the yw_captchas table.
		type(codeDialog, R.id.image_code_edt, String.valueOf(server.store.table("yw_captchas").get(0).get("code")));
		tapAndWait(login, confirm);
		assertTrue(login.isFinishing());
		assertTrue(SessionState.getInstance().isLoggedIn());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerNeedsTheSmsCodeTheServerSent() throws Exception {
		Activity register = open(RegisterActivity.class);
		View root = register.getWindow().getDecorView();
		register.findViewById(R.id.register_tv).performClick();
		assertEquals(register.getString(R.string.error_mobile), ShadowToast.getTextOfLatestToast());

		type(root, R.id.mobile_edt, "13900000001");
		tapAndWait(register, register.findViewById(R.id.get_code_tv));
		type(root, R.id.password_edt, "secret");
		// Types a code that is sure to be wrong: 111111 when the real code is 000000, otherwise
		// 000000.
		type(root, R.id.code_edt, "000000".equals(smsCode("13900000001")) ? "111111" : "000000");
		tapAndWait(register, register.findViewById(R.id.register_tv));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());

		type(root, R.id.code_edt, smsCode("13900000001"));
		tapAndWait(register, register.findViewById(R.id.register_tv));
		assertTrue(register.isFinishing());
		assertTrue(SessionState.getInstance().isLoggedIn());
		assertEquals("13900000001", SessionState.getInstance().getUser().getUserName());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		Activity forget = open(ForgetPasswordActivity.class);
		View root = forget.getWindow().getDecorView();
		type(root, R.id.mobile_edt, "13800000001");
		tapAndWait(forget, forget.findViewById(R.id.get_code_tv));
		type(root, R.id.password_edt, "newpass");
		forget.findViewById(R.id.confirm_tv).performClick();
		assertEquals(forget.getString(R.string.error_null_sms_code), ShadowToast.getTextOfLatestToast());

		type(root, R.id.code_edt, smsCode("13800000001"));
		tapAndWait(forget, forget.findViewById(R.id.confirm_tv));
		// the app sends the password salted and hashed
		assertEquals(ArticleUtils.hashWithSalt("newpass"), server.store.table("users").get(0).get("pwd"));
	}

	@Test
	public void aSignedInUserBindsAPhone() throws Exception {
		// Signs in first, and the user id kept here picks out this user's row in the store
		// afterwards.
		Screens.login();
		String me = SessionState.getInstance().getUser().getUserId();
		Activity binding = open(BindingMobileActivity.class);
		View root = binding.getWindow().getDecorView();
		type(root, R.id.mobile_edt, "13700000007");
		tapAndWait(binding, binding.findViewById(R.id.get_code_tv));
		type(root, R.id.password_edt, "secret");
		type(root, R.id.code_edt, smsCode("13700000007"));
		tapAndWait(binding, binding.findViewById(R.id.binding_now_tv));
		assertTrue(binding.isFinishing());
		for (Map<String, Object> user : server.store.table("users")) {
			// String.valueOf makes the comparison work whether the store keeps u_id as text or as
			// a number.
			if (me.equals(String.valueOf(user.get("u_id")))) {
				assertEquals("13700000007", user.get("phone"));
			}
		}
	}

	@Test
	public void settingsClearTheCacheKeepThePushChoiceAndLogOut() throws Exception {
		Screens.login();
		Activity settings = open(SettingActivity.class);
		TextView size = (TextView) settings.findViewById(R.id.cache_size_tv);
		settings.getCacheDir().mkdirs();
		// Writes a 4096-byte file into the cache so clearing has something to remove, after which
		// the size label must read 0 B and the file must be gone.
		java.nio.file.Files.write(new java.io.File(settings.getCacheDir(), "page.html").toPath(), new byte[4096]);
		settings.findViewById(R.id.cache_layout).performClick();
		assertEquals("0 B", size.getText().toString());
		assertFalse(new java.io.File(settings.getCacheDir(), "page.html").exists());

		// the update check answers that there is no newer version: no "new" flag
		settings.findViewById(R.id.version_layout).performClick();
		Screens.settle(settings, 5, 50);
		assertFalse(settings.findViewById(R.id.new_flag_tv).isShown());

		boolean push = AppPreferences.isPushEnabled(settings);
		settings.findViewById(R.id.push_switch).performClick();
		// The switch only has to flip the stored choice, whichever way it started.
		assertNotEquals(push, AppPreferences.isPushEnabled(settings));

		TextView exit = (TextView) settings.findViewById(R.id.exit_btn);
		assertEquals(settings.getString(R.string.logout), exit.getText().toString());
		exit.performClick();
		assertFalse(SessionState.getInstance().isLoggedIn());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void pushSettingsAreKeptWhenSavedAndNightModeFollowsTheDrawer() throws Exception {
		Activity push = open(PushSetActivity.class);
		View pushSwitch = push.findViewById(R.id.push_switch);
		boolean on = ((android.widget.Checkable) pushSwitch).isChecked();
		pushSwitch.performClick();
		// The time row is shown only when push ends up on, so if push was on, the click turns it
		// off and the row becomes GONE.
		assertEquals(on ? View.GONE : View.VISIBLE, push.findViewById(R.id.time_layout).getVisibility());
		((android.widget.SeekBar) push.findViewById(R.id.time_seek_bar)).setProgress(2);
		push.findViewById(R.id.title_bar_right_tv).performClick();
		assertEquals(!on, AppPreferences.isPushEnabled(push));
		// Progress 2 on the seek bar is expected to store a no-push time of 22.
		assertEquals(22, AppPreferences.getNoPushTime(push));

		Activity main = open(MainActivity.class);
		// The night flag is read before the drawer button is pressed and is expected to flip,
		// whichever value it had.
		boolean night = AppPreferences.isNightModel(main);
		main.findViewById(R.id.night_modle_tv).performClick();
		assertEquals(!night, AppPreferences.isNightModel(main));

		// by night the home list's rows are dark, and an article's title still reads on them
		FragmentActivity dark = (FragmentActivity) open(MainActivity.class);
		// A longer settle lets the recommend list load and lay out row 1 before the colours are
		// read.
		Screens.settle(dark, 12, 250);
		RecyclerView list = (RecyclerView) dark.getSupportFragmentManager().findFragmentByTag("RecommendApp").getView().findViewById(R.id.recycler_view);
		float title = Color.luminance(((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.article_title_tv)).getCurrentTextColor());
		float row = Color.luminance(((ColorDrawable) dark.getWindow().getDecorView().getBackground()).getColor());
		// This is the WCAG contrast ratio, (lighter + 0.05) / (darker + 0.05) of the two
		// luminances. For example, white text at 1.0 on a background of 0.05 gives 1.05 / 0.1 =
		// 10.5, well over the 3 required.
		assertTrue((Math.max(title, row) + 0.05f) / (Math.min(title, row) + 0.05f) >= 3);
	}

	/** The device plays the scanner's beep: every sound is a fifth of a second long. */
	private static void deviceSounds() {
		// Every data source reports a 200 ms duration with no preparation delay, so the scanner's
		// sound can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	@Test
	public void qrScanHandsBackTheCodeTheCameraSeesAndCopiesTheWriteAddress() throws Exception {
		deviceSounds();
		// The camera sees a QR code of this text, and the scanner must hand the same text back as
		// the result extra.
		ShadowPictureCamera.picture = Screens.qrCode("pc-write-key-42");
		try {
			Activity scan = open(QrScanActivity.class);
			// Tapping the address copies it, so the clipboard must hold the write page address and
			// the toast must confirm the copy.
			scan.findViewById(R.id.url_txt).performClick();
			assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
			ClipboardManager clipboard = (ClipboardManager) scan.getSystemService(Context.CLIPBOARD_SERVICE);
			assertEquals("http://writer.example/write.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

			// Settling lets the camera's delayed frame reach the scanner, after which the screen
			// must finish with RESULT_OK.
			Screens.settle(scan, 10, 50);
			assertTrue(scan.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
			assertEquals("pc-write-key-42", shadowOf(scan).getResultIntent().getStringExtra("result"));
		} finally {
			// Reset in finally so that a failed assertion cannot leave the picture in place for
			// later tests.
			ShadowPictureCamera.picture = null;
		}
	}

	@Test
	public void qrScanKeepsLookingWhileTheCameraSeesNoCode() throws Exception {
		deviceSounds();
		// A blank 120 by 120 bitmap gives a frame of that size with no code in it, so the screen
		// must stay open.
		ShadowPictureCamera.picture = android.graphics.Bitmap.createBitmap(120, 120, android.graphics.Bitmap.Config.ARGB_8888);
		try {
			Activity scan = open(QrScanActivity.class);
			Screens.settle(scan, 10, 50);
			assertFalse(scan.isFinishing());
		} finally {
			ShadowPictureCamera.picture = null;
		}
	}
}
