package com.quararex.starapp.app.rsxapp.readsys;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * The purchase SDK's answers to MMPayActivity: ready goes to its InitCallback, an order's outcome
 * is shown to the reader.
 */
class PurchaseListener implements OnPurchaseListener {

	private final MMPayActivity activity;
	private final InitCallback callback;

	PurchaseListener(MMPayActivity activity, InitCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onInitFinish(int code) {
		activity.dismissProgress();
		callback.onInitFinish(code);
	}

	@Override
	public void onBillingFinish(int code, HashMap<String, String> result) {
		activity.dismissProgress();
		if (code == Purchase.ORDER_OK) {
			activity.showAlert("订购结果", "订购成功");
		} else {
			activity.showAlert("订购结果", "未支付（code " + code + "）");
		}
	}
}
