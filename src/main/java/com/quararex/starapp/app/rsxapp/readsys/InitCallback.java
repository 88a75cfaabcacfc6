package com.quararex.starapp.app.rsxapp.readsys;

import mm.purchasesdk.Purchase;

/**
 * When the purchase SDK is ready, MMPayActivity places its order; otherwise it says why not.
 */
class InitCallback {

	private final MMPayActivity activity;

	InitCallback(MMPayActivity activity) {
		this.activity = activity;
	}

	void onInitFinish(int code) {
		if (code == Purchase.INIT_OK) {
			activity.placeOrder();
		} else {
			activity.showAlert("支付初始化失败", "code " + code);
		}
	}
}
