/*
 * Receives a logout result; GamePlus reports -1 when the request fails.
 */
package com.nornetia.gameplus.callback;

import java.util.Map;

/**
 * 注销结果，status为0成功
 */
public interface LogoutCallback
{
	void callback(int status, String msg, Map<String, String> args);
}
