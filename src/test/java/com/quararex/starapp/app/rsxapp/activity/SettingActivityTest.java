/*
 * Tests the settings screen's avatar change: a temporary image path is delivered to it as an
 * activity result, and the upload against the stub server either changes the signed-in user's icon
 * or, when signed out, fails with a toast. The session user is cleared after each test.
 */
package com.quararex.starapp.app.rsxapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.common.framework.ACBaseApplication;
import android.content.Intent;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;
import com.teldatix.nn.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Casts the AccountService from the static service manager to UserSession to reach setUser.
	 */
	private static UserSession session() {
		return (UserSession) ACBaseApplication.getServiceManager().getService(AccountService.class);
	}

	/**
	 * Runs after each test so a user set in one test does not stay signed in for the next.
	 */
	@After
	public void signOut() {
		session().setUser(null);
	}

	/** The clipped image comes back to the settings, which upload it as the avatar. */
	private static void chooseAvatar() throws Exception {
		// Writes four bytes to a temporary .png file so the upload has an existing, non-empty file
		// to send.
		File image = File.createTempFile("head", ".png");
		FileOutputStream out = new FileOutputStream(image);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity_.class));
		// Delivers the image path straight to onActivityResult with request code 2014, without
		// running any picker.
		shadowOf(settings).callOnActivityResult(2014, Activity.RESULT_OK, new Intent().putExtra("img_data", image.getPath()));
		Screens.settle(settings, 10, 200);
	}

	@Test
	public void aChosenAvatarIsUploadedAndBecomesTheUsersIcon() throws Exception {
		Screens.startServer();
		User user = new User();
		user.setU_id("1");
		user.setU_name("林深");
		user.setU_icon("http://api.example:83/img/avatar1.png");
		session().setUser(user);
		chooseAvatar();
		assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
		// The same User object set on the session is checked, so the screen must have updated it
		// in place to the stub's head1_ address.
		assertTrue(user.getU_icon(), user.getU_icon().startsWith("http://api.example:83/img/head1_"));
	}

	@Test
	public void signedOutTheAvatarIsNotChanged() throws Exception {
		// No user is set here, so the upload is refused.
		Screens.startServer();
		chooseAvatar();
		assertEquals("头像修改失败", ShadowToast.getTextOfLatestToast());
	}
}
