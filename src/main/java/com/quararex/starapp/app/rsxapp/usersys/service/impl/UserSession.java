package com.quararex.starapp.app.rsxapp.usersys.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.Author;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.usersys.activity.AuthorActivity_;
import com.quararex.starapp.app.rsxapp.usersys.activity.RegisterActivity_;

/**
 * The account service that RSAApplication registers: the signed-in user of the older version.
 */
public class UserSession extends AccountService {

	/** Set by the sign-in screen (RegisterActivity); null while no one is signed in. */
	private User user;

	/** The token the sign-in answer gave with the user. */
	private String md5Token;

	/** What login() was handed, told by refresh() once the sign-in screen has signed a user in. */
	private Runnable loginCallback;

	@Override
	public void attach() {
	}

	@Override
	public void detach() {
	}

	@Override
	public void openAuthor(Context context, Author author) {
		Intent intent = new Intent(context, AuthorActivity_.class);
		intent.putExtra("author", author);
		context.startActivity(intent);
	}

	@Override
	public User getUser() {
		return user;
	}

	/** Signs the user in, or out with null. */
	public void setUser(User user) {
		this.user = user;
		if (user == null) {
			md5Token = null;
		}
	}

	@Override
	public boolean isLoggedIn() {
		return user != null;
	}

	@Override
	public void login(Activity activity, Runnable callback) {
		loginCallback = callback;
		activity.startActivity(new Intent(activity, RegisterActivity_.class));
	}

	@Override
	public String getUserId() {
		return user == null ? "" : user.getU_id();
	}

	@Override
	public String getMd5Token() {
		return md5Token == null ? "" : md5Token;
	}

	public void setMd5Token(String md5Token) {
		this.md5Token = md5Token;
	}

	/** Keeps the user's changed settings (the push settings) as the signed-in user. */
	public void saveUser(User user) {
		this.user = user;
	}

	/** After the sign-in screen: tells the waiting login callback when a user is now signed in. */
	public void refresh() {
		Runnable callback = loginCallback;
		loginCallback = null;
		if (callback != null && isLoggedIn()) {
			callback.run();
		}
	}

	@Override
	public boolean handleResponseMsg(Context context, String msg) {
		if (TextUtils.isEmpty(msg)) {
			return false;
		}
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		return true;
	}

	/** Signed in, the author's page opens, where following is done; signed out, the sign-in screen. */
	@Override
	public boolean follow(Activity activity, Author author) {
		if (author == null) {
			return false;
		}
		if (isLoggedIn()) {
			openAuthor(activity, author);
		} else {
			login(activity, null);
		}
		return true;
	}
}
