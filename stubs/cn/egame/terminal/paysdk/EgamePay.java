/*
 * Stand-in for the Egame SMS pay SDK, which no registry serves: only the members
 * com.nornetia.gameplus.smspay.TelcomPay calls. Not the billing service: every pay answers unpaid.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class EgamePay {
	/** The error payFailed gives: the order was not paid. */
	public static final int NOT_PAID = -1;

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		listener.payFailed(new HashMap<String, String>(params), NOT_PAID);
	}

	public static void exit(Activity activity, EgameExitListener listener) {
		listener.exit();
	}
}
