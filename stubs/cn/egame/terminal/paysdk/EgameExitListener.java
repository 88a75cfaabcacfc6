/*
 * Stand-in for the Egame pay SDK's exit listener, which no registry serves (used by
 * com.nornetia.gameplus.smspay.TelcomPay).
 */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
