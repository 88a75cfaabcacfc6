/*
 * Receives login view results as a success or failure code with data.
 */
package com.nornetia.gameplus.callback;

/**
 * 登录界面的结果
 */
public interface ICallback
{
	int CALLBACK_LOGIN_SUCCESS = 0;
	int CALLBACK_LOGIN_FAIL = 1;

	void run(int code, Object data);
}
