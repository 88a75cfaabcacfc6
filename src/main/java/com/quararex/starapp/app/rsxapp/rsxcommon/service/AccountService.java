package com.quararex.starapp.app.rsxapp.rsxcommon.service;

import android.common.framework.BaseService;
import android.app.Activity;
import android.content.Context;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.Author;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;

/**
 * The signed-in account of the older version, registered by RSAApplication
 * (usersys.service.impl.UserSession).
 */
public abstract class AccountService extends BaseService {

	/** Opens the author's page (usersys.activity.AuthorActivity, extra "author"). */
	public abstract void openAuthor(Context context, Author author);

	/** The signed-in user, or null when no one is signed in. */
	public abstract User getUser();

	/** The signed-in user's id, or "" when no one is signed in. */
	public abstract String getUserId();

	/** Whether a user is signed in. */
	public abstract boolean isLoggedIn();

	/** Opens the sign-in screen; the callback, when given, is told once a user signs in. */
	public abstract void login(Activity activity, Runnable callback);

	/** The signed-in user's token (md5_token) that the older API's requests carry, or "" when no one is signed in. */
	public abstract String getMd5Token();

	/** Shows the server's message of a failed answer; true when there was one to show. */
	public abstract boolean handleResponseMsg(Context context, String msg);

	/** Follows the author: signed out, the sign-in screen opens; false when it cannot be done. */
	public abstract boolean follow(Activity activity, Author author);
}
