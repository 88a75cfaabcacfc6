package com.teldatix.nn.config;

import com.teldatix.nn.model.vo.UserInfo;

/**
 * 当前会话：登录状态、用户、用户 id（接口路径里的 flags）、md5 token（session key）、渠道。
 * The API paths read the channel key and the flags from here; the login screens fill it.
 */
public class SessionState {
	/** 接口路径里的渠道 key */
	private static final String CHANNEL_KEY = "android";

	private static SessionState instance;

	private boolean loggedIn;
	private UserInfo user;
	private String userId;
	private String sessionKey;
	private String subChannel;

	public static synchronized SessionState getInstance() {
		if (instance == null) {
			instance = new SessionState();
		}
		return instance;
	}

	/** The user id as the API paths carry it, "0" when no one is signed in; never null. */
	public static String getFlags() {
		return getInstance().userId != null ? getInstance().userId : "0";
	}

	public void setFlags(String flags) {
		this.userId = flags;
	}

	public String getChannelKey() {
		return CHANNEL_KEY;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public boolean isLogin() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public UserInfo getUser() {
		return user;
	}

	public UserInfo getUserInfo() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public String getUserId() {
		return userId;
	}

	public String getCurrentUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** md5 token of the login; the same value under all its names. */
	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setMd5Token(String md5Token) {
		this.sessionKey = md5Token;
	}

	public String getToken() {
		return sessionKey;
	}

	public String getLoginToken() {
		return sessionKey;
	}

	public String getLoginKey() {
		return sessionKey;
	}

	public String getUserKey() {
		return sessionKey;
	}

	public void setSubChannel(String subChannel) {
		this.subChannel = subChannel;
	}
}
