/*
 * Receives a payment result; after the status query, args holds orderId and status.
 */
package com.nornetia.gameplus.callback;

import java.util.Map;

/**
 * 支付结果，status为0成功
 */
public interface PayCallback
{
	void callback(int status, String msg, Map<String, String> args);
}
