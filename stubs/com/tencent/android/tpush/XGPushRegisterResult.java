/*
 * Stand-in for Tencent XG push's XGPushRegisterResult, which no registry serves: the outcome of a
 * registration that XGPushBaseReceiver hands to onRegisterResult.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {

	private final String token;
	private final String account;

	XGPushRegisterResult(String token, String account) {
		this.token = token;
		this.account = account;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "token " + token + ", account " + account;
	}
}
