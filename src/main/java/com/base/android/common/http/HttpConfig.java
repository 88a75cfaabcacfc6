package com.base.android.common.http;

public class HttpConfig {

	public static boolean enabled = true;

	/**
	 * Read once, when HttpManager builds its client.
	 */
	public static int CONNECT_TIMEOUT = 20000;

	public static int READ_TIMEOUT = 20000;

	/**
	 * The one setting that points every server address the code names at another host, e.g.
	 * "http://127.0.0.1:8089" for the local stub server; null (the default, or no nn.server system
	 * property) keeps the addresses as the code wrote them.
	 */
	public static String server = System.getProperty("nn.server");

	/** The url with its scheme, host and port replaced by the server setting, when that is set. */
	public static String resolve(String url) {
		if (server == null || url == null) {
			return url;
		}
		return url.replaceFirst("^[a-zA-Z]+://[^/?#]*", server);
	}
}
