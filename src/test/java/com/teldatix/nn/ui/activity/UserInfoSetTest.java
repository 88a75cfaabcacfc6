/*
 * Checks the profile editor with a signed-in user whose users row is fetched through
 * ProfileScreensTest.row and given a known nickname and gender before each test. Tests read that
 * same map back afterwards, so the app's saves show up there. Picture choices are faked by
 * answering the activity's started intents with PNG files written by picture. The order the editor
 * needs is kept: gallery or camera first, then the cropper, whose output file the test writes
 * before answering it. A save finishes the editor with RESULT_OK, and a stopped server shows the
 * failure path.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.Screens;
import com.teldatix.nn.config.SessionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile edit: avatar from the gallery (through the cropper), nickname, gender, signature, saved. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoSetTest {
	private StubServer server;
	/**
	 * The users row in the stub store. The app's edits land in this map, and the values setUp
	 * gives it are the starting point the tests check against.
	 */
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		Screens.login();
		user = ProfileScreensTest.row(server, "users", "u_id", SessionState.getFlags());
		// u_sex 0 shows as 女 and 1 as 男, as the first test checks.
		user.put("u_name", "小满");
		user.put("u_sex", "0");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** What the device's gallery or cropper hands back: a picture in a file. */
	private Uri picture(File file) throws Exception {
		// A 40 by 40 solid red PNG, so the app decodes a real image. Parent folders are created
		// because the cropper's output folder may not exist yet.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	@Test
	public void editsAvatarNicknameGenderAndSignatureAndSavesBackToThePersonalCenter() throws Exception {
		Activity center = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class));
		Screens.settle(center, 20, 100);
		center.findViewById(R.id.title_bar_right_tv).performClick();
		// The edit button starts the editor for a result, so the test takes its intent from the
		// center's shadow and starts it by hand.
		ShadowActivity.IntentForResult edit = shadowOf(center).getNextStartedActivityForResult();
		Activity activity = Screens.start(edit.intent);
		Screens.settle(activity, 20, 100);
		assertEquals("小满", ((EditText) activity.findViewById(R.id.nick_name_edt)).getText().toString());
		assertEquals("女", ((TextView) activity.findViewById(R.id.sex_tv)).getText().toString());

		// avatar: the gallery hands back a picture, the cropper writes its output file
		activity.findViewById(R.id.avatar_img).performClick();
		Screens.settle(activity, 2, 10);
		ShadowDialog.getLatestDialog().findViewById(R.id.album_btn).performClick();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		// The album choice must send ACTION_PICK, and its answer carries the picture's URI as
		// data.
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadow.receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(picture(new File(activity.getCacheDir(), "gallery.png"))));
		// A picked picture goes straight to the cropper, which is started for a result with an
		// output extra.
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The cropper answers with no data, so the editor reads the file at the output URI it
		// passed. The test writes the picture there first.
		picture(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);

		// gender
		activity.findViewById(R.id.sex_tv).performClick();
		Screens.settle(activity, 2, 10);
		Dialog gender = ShadowDialog.getLatestDialog();
		gender.findViewById(R.id.male_btn).performClick();
		// The choice applies at once, with no settling needed.
		assertEquals("男", ((TextView) activity.findViewById(R.id.sex_tv)).getText().toString());

		// birthday: month 8 is September
		activity.findViewById(R.id.date_tv).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(1999, 8, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle(activity, 1, 10);
		// The shown date pads month and day to two digits.
		assertEquals("1999-09-05", ((TextView) activity.findViewById(R.id.date_tv)).getText().toString());

		((EditText) activity.findViewById(R.id.nick_name_edt)).setText("小满满");
		((EditText) activity.findViewById(R.id.sign_edt)).setText("夏天的信");
		activity.findViewById(R.id.title_bar_right_btn).performClick();
		// Saving includes the avatar upload and the profile write, so the test settles for up to
		// 30 rounds until the editor finishes.
		for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
			Screens.settle(activity, 1, 100);
		}
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("小满满", user.get("u_name"));
		assertEquals("夏天的信", user.get("u_sign"));
		// Male is stored as 1.
		assertEquals("1", user.get("u_sex"));
		assertEquals("1999-09-05", user.get("birthday"));
		// The uploaded avatar's address replaces u_icon, and exactly one image row is added.
		assertTrue(String.valueOf(user.get("u_icon")).contains("/img/"));
		assertEquals(1, server.store.table("images").size());
		// Hands the editor's result back to the center, which then shows the new nickname and
		// signature.
		shadowOf(center).receiveResult(edit.intent, shadow.getResultCode(), null);
		assertTrue(Screens.texts(center.getWindow().getDecorView()).contains("小满满"));
		assertTrue(Screens.texts(center.getWindow().getDecorView()).contains("夏天的信"));
	}

	@Test
	public void avatarFromTheCameraGoesThroughTheCropper() throws Exception {
		Activity activity = ProfileScreensTest.open(UserInfoSetActivity.class);
		// the device's camera app, which answers the capture intent
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera.app";
		camera.activityInfo.name = "camera.app.Capture";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		activity.findViewById(R.id.avatar_img).performClick();
		Screens.settle(activity, 2, 10);
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_btn).performClick();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
		// The camera answers with no data, so the file at the editor's EXTRA_OUTPUT is written
		// before answering.
		picture(new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		// The cropper receives the captured file's URI as its input.
		assertEquals(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), crop.intent.getData());
		picture(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
		activity.findViewById(R.id.title_bar_right_btn).performClick();
		for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
			Screens.settle(activity, 1, 100);
		}
		// One image row shows that the cropped camera picture was uploaded on save.
		assertEquals(1, server.store.table("images").size());
	}

	@Test
	public void emptyNicknameIsRefusedAndNothingSent() throws Exception {
		Activity activity = ProfileScreensTest.open(UserInfoSetActivity.class);
		((EditText) activity.findViewById(R.id.nick_name_edt)).setText("");
		activity.findViewById(R.id.title_bar_right_btn).performClick();
		Screens.settle(activity, 10, 100);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Nothing reached the server: the users row keeps the name set in setUp.
		assertEquals("小满", user.get("u_name"));
	}

	@Test
	public void failedSaveStaysOpenWithItsMessage() throws Exception {
		Activity activity = ProfileScreensTest.open(UserInfoSetActivity.class);
		// With the server stopped, the save request fails.
		server.stop();
		activity.findViewById(R.id.title_bar_right_btn).performClick();
		Screens.settle(activity, 20, 100);
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
