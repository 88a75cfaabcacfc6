/*
 * URL-encodes text as UTF-8, treating null as an empty string.
 */
package com.nornetia.gameplus.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncoderUtil
{
	/** URL编码，null编码为"" */
	public static String encode(String s)
	{
		try
		{
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			return "";
		}
	}
}
