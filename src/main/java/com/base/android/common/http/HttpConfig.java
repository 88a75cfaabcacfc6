package com.base.android.common.http;

public class HttpConfig {

	public static boolean enabled = true;

	/**
	 * Read once, when HttpManager builds its client.
	 */
	public static int CONNECT_TIMEOUT = 20000;

	public static int READ_TIMEOUT = 20000;
}
