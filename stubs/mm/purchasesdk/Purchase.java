/*
 * Stand-in for the MM purchase SDK, which no registry serves: only the members the older version's
 * readsys.MMPayActivity calls. Not the billing service: every order answers unpaid.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int NOT_PAID = 401;

	private static Purchase instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String appId;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	/** Answers on the main thread, as the listener's callers expect. */
	public void init(Context context, final OnPurchaseListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order(Context context, final String payCode, final OnPurchaseListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> result = new HashMap<String, String>();
				result.put("appId", appId);
				result.put("payCode", payCode);
				listener.onBillingFinish(NOT_PAID, result);
			}
		});
	}
}
