/*
 * Receives a ticket result; GamePlus sends status 1 with null args on failure.
 */
package com.nornetia.gameplus.callback;

import java.util.Map;

/**
 * 获取票据的结果，status为0时args中有ticket
 */
public interface GetTicketCallback
{
	void callback(int status, String msg, Map<String, String> args);
}
