/*
 * Stand-in for Umeng social's SocializeConfig, which no registry serves: the settings of a
 * UMSocialService, here only its single sign-on handlers.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	/**
	 * The handler waiting for the result of a sign-on started with this request code. This
	 * stand-in starts no sign-on, so none waits: null.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
