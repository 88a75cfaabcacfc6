/*
 * A process-wide flag for whether a payment is waiting for its result: handle sets it when a
 * payment starts and destroy clears it.
 */
package com.quararex.ghome.sdk;

/**
 * 支付期间接收微信支付结果的处理者：pay开始时handle，结束时destroy。
 */
public class GHomeWXPayHandler {
	private static GHomeWXPayHandler instance;
	private boolean handling = false;

	public static synchronized GHomeWXPayHandler getInstance() {
		if (instance == null) {
			instance = new GHomeWXPayHandler();
		}
		return instance;
	}

	public synchronized void handle() {
		handling = true;
	}

	public synchronized void destroy() {
		handling = false;
	}
}
