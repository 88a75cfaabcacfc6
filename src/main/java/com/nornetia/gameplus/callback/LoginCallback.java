/*
 * Receives a login view result with status, message and an id map.
 */
package com.nornetia.gameplus.callback;

import java.util.Map;

/**
 * 登录结果，status为0成功、1取消；args中有userid或guestid和ticket
 */
public interface LoginCallback
{
	void callback(int status, String msg, Map<String, String> args);
}
