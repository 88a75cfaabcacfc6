/*
 * Stand-in for the MM purchase SDK's listener, which no registry serves (used by the older
 * version's readsys.MMPayActivity through its PurchaseListener).
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	/** code is Purchase.INIT_OK when the SDK is ready. */
	void onInitFinish(int code);

	/** code is Purchase.ORDER_OK when the order was paid; the stand-in answers Purchase.NOT_PAID. */
	void onBillingFinish(int code, HashMap<String, String> result);
}
