/*
 * Treats null, empty text and the literal text "null" all as absent.
 */
package com.nornetia.gameplus.util;

public class StringUtils
{
	/** null、空串和"null"都算空 */
	public static boolean isNull(String s)
	{
		return s == null || s.length() == 0 || "null".equals(s);
	}
}
