/*
 * Keeps a process-wide table from error code to message and to display type, filled by
 * putErrorCode and read by the two lookups; every method synchronizes on the class, so filling and
 * reading may happen on different threads.
 */
package com.nornetia.gameplus.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码对应的文案和提示方式，由GamePlus.my_getErrorCode从服务器取得；没有的错误码用调用处给的文案，以Toast提示。
 */
public class ErrorCodeUtil
{
	public static final int TYPE_TOAST = 0;
	public static final int TYPE_ALERT = 1;

	private static final Map<String, String> messages = new HashMap<String, String>();
	private static final Map<String, Integer> types = new HashMap<String, Integer>();

	public static synchronized void putErrorCode(String code, String message, int type)
	{
		messages.put(code, message);
		types.put(code, type);
	}

	public static synchronized String getMessageByErrorCode(String code, String defaultMessage)
	{
		String message = messages.get(code);
		return message == null ? defaultMessage : message;
	}

	public static synchronized int getTypeByErrorCode(String code)
	{
		Integer type = types.get(code);
		// Unregistered codes fall back to toast; for example "-1" shows as a toast unless the
		// table registers it.
		return type == null ? TYPE_TOAST : type;
	}
}
