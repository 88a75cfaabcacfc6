/*
 * Receives an auto-login outcome: success with ids, failure reason, or cancel.
 */
package com.nornetia.gameplus.callback;

/**
 * 自动登录的结果
 */
public interface ILoginListener
{
	void onLoginSuccess(String userid, String ticket);

	void onLoginFailed(String reason);

	void onLoginCancel();
}
