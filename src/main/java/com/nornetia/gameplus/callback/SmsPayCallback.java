/*
 * Reports an SMS payment result with its carrier type, code, message and extras.
 */
package com.nornetia.gameplus.callback;

import java.util.Map;

/**
 * 短代支付的结果，code为0成功
 */
public interface SmsPayCallback
{
	enum SMSTYPE
	{
		TELCOM
	}

	void callback(SMSTYPE type, int code, String msg, Map<String, String> extras);
}
