/*
 * Routes message-related entry points to screens. Each open method starts a usersys activity named
 * by a string, so the target class is resolved at run time. editName and uploadHead read the
 * signed-in user from AccountService. A successful upload writes the new icon onto that user
 * object, and updateCollectCount stores the count as text on it.
 */
package com.quararex.starapp.app.rsxapp.usersys.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import android.common.framework.ACBaseApplication;
import android.common.framework.module.ModuleManager;
import android.common.framework.util.ErrorLogger;

import com.quararex.starapp.app.rsxapp.activity.AddDescActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.AppDataManager;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.UserUploadheadResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.MessageService;

/**
 * The message service that RSAApplication registers.
 */
public class MessageServiceImpl extends MessageService {

	/** The news of the followed authors. */
	private static final String MY_NEWS_ACTIVITY = "com.quararex.starapp.app.rsxapp.usersys.activity.MyNewsActivity_";

	/**
	 * Joined with a simple class name. Some targets end in an underscore and some do not. Each
	 * name must match a declared activity exactly, or startActivity throws
	 * ActivityNotFoundException.
	 */
	private static final String USER_ACTIVITIES = "com.quararex.starapp.app.rsxapp.usersys.activity.";

	@Override
	public void openMessages(Context context) {
		context.startActivity(new Intent().setClassName(context, USER_ACTIVITIES + "MyMsgActivity"));
	}

	@Override
	public void openWrite(Context context) {
		context.startActivity(new Intent().setClassName(context, USER_ACTIVITIES + "MyWriteActivity"));
	}

	@Override
	public void openLikes(Context context) {
		context.startActivity(new Intent().setClassName(context, USER_ACTIVITIES + "MyLoveActivity"));
	}

	@Override
	public void openPhotos(Context context) {
		context.startActivity(new Intent().setClassName(context, USER_ACTIVITIES + "MyPicActivity_"));
	}

	@Override
	public void openTrends(Context context) {
		context.startActivity(new Intent().setClassName(context, MY_NEWS_ACTIVITY));
	}

	@Override
	public void openRecords(Context context) {
		context.startActivity(new Intent().setClassName(context, USER_ACTIVITIES + "RecordActivity_"));
	}

	@Override
	public void editName(Activity activity) {
		User user = ACBaseApplication.getServiceManager().getService(AccountService.class).getUser();
		Intent intent = new Intent(activity, AddDescActivity.class);
		// Signed out, the editor starts with empty text rather than a name. The edited name comes
		// back to the caller's onActivityResult under EDIT_NAME_REQUEST.
		intent.putExtra("result", user == null ? "" : user.getU_name());
		activity.startActivityForResult(intent, EDIT_NAME_REQUEST);
	}

	@Override
	public void editNoticeTime(Activity activity) {
		activity.startActivity(new Intent().setClassName(activity, USER_ACTIVITIES + "PushSettingActivity_"));
	}

	@Override
	public boolean uploadHead(String imagePath) {
		User user = ACBaseApplication.getServiceManager().getService(AccountService.class).getUser();
		// Returns false before any request when no one is signed in or no path is given.
		if (user == null || imagePath == null) {
			return false;
		}
		try {
			AppDataManager api = ACBaseApplication.getServiceManager().getService(ModuleManager.class)
					.getModule(AppDataManager.class);
			// The call hands back the response directly, so the caller waits for the whole upload;
			// a slow network blocks the calling thread.
			UserUploadheadResponse response = api.UserUploadhead(user.getU_id(), imagePath);
			// A response without an icon counts as failure and leaves the user's icon as it was.
			if (response == null || response.getU_icon() == null) {
				return false;
			}
			// Only the in-memory user object gets the new icon.
			user.setU_icon(response.getU_icon());
			return true;
		} catch (IOException e) {
			ErrorLogger.log(e);
			return false;
		}
	}

	@Override
	public void updateCollectCount(int count) {
		User user = ACBaseApplication.getServiceManager().getService(AccountService.class).getUser();
		if (user != null) {
			// Stored as text, e.g. a count of 12 becomes "12". When no one is signed in, the count
			// is dropped.
			user.setU_collote(String.valueOf(count));
		}
	}

	@Override
	public void attach() {
	}

	@Override
	public void detach() {
	}
}
