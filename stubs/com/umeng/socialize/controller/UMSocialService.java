/*
 * Stand-in for Umeng social's UMSocialService, which no registry serves: the share service of one
 * descriptor, made by UMServiceFactory. Only the members the app calls.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}
}
