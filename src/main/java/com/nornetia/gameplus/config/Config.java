/*
 * Holds the two server base URLs, switched together between release and test sets, and the random
 * key used for encrypted account replies. RANDOM_KEY is computed once when the class loads and is
 * replaced by GamePlus.resetSecureKey.
 */
package com.nornetia.gameplus.config;

import java.security.SecureRandom;

/**
 * 服务器地址和通信密钥。请求时地址经HttpConfig.resolve，由一个设置指向其他主机。
 */
public class Config
{
	private static final String RELEASE_DOMAIN = "https://api.gameplus.example";
	private static final String RELEASE_WEB_DOMAIN = "https://web.gameplus.example";
	private static final String TEST_DOMAIN = "https://api.test.gameplus.example";
	private static final String TEST_WEB_DOMAIN = "https://web.test.gameplus.example";

	/** 账号、支付等接口 */
	public static String DOMAIN = RELEASE_DOMAIN;
	/** 配置、注销、票据等接口 */
	public static String WEB_DOMAIN = RELEASE_WEB_DOMAIN;

	/** 握手时交给服务器的3DES密钥，账号接口返回的data用它加密 */
	public static String RANDOM_KEY = newKey();

	public static void setReleaseEnvironment(boolean release)
	{
		// Both bases switch together, so the two never point at different environments.
		DOMAIN = release ? RELEASE_DOMAIN : TEST_DOMAIN;
		WEB_DOMAIN = release ? RELEASE_WEB_DOMAIN : TEST_WEB_DOMAIN;
	}

	/** 24个字母数字 */
	public static String newKey()
	{
		// 62 characters drawn 24 times with SecureRandom: each position is uniform, which gives
		// 62^24 possible keys.
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		SecureRandom random = new SecureRandom();
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 24; i++)
		{
			key.append(chars.charAt(random.nextInt(chars.length())));
		}
		return key.toString();
	}
}
