package com.quararex.gsk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

/**
 * Pays an order through the Alipay app's service: binds it (AlipayServiceConnection), waits for the
 * binding, and calls Pay with AlipayRemoteCallback registered, which starts the screens the service
 * asks for from mActivity.
 */
public class AlipayHelper {
  static final String TAG = "AlipayHelper";
  private static final long BIND_TIMEOUT = 10000;
  /** The Alipay app, which holds the pay service. */
  private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

  final Activity mActivity;
  final Object mAlipayLock = new Object();
  IAlixPay mAlixPay = null;

  public AlipayHelper(Activity activity) {
    mActivity = activity;
  }

  /**
   * Blocks until the service answers, so it must run off the main thread, where the binding is
   * delivered. Returns the service's result text, or null when no service could be bound or it
   * failed.
   */
  public String pay(String orderInfo) {
    Context context = mActivity.getApplicationContext();
    AlipayServiceConnection connection = new AlipayServiceConnection(this);
    IRemoteServiceCallback callback = new AlipayRemoteCallback(this);
    try {
      synchronized (mAlipayLock) {
        Intent service = new Intent(IAlixPay.class.getName());
        service.setPackage(ALIPAY_PACKAGE);
        context.bindService(service, connection, Context.BIND_AUTO_CREATE);
        mAlipayLock.wait(BIND_TIMEOUT);
      }
      IAlixPay alixPay = mAlixPay;
      if (alixPay == null) {
        return null;
      }
      alixPay.registerCallback(callback);
      String result = alixPay.Pay(orderInfo);
      alixPay.unregisterCallback(callback);
      return result;
    } catch (Exception e) {
      Log.e(TAG, e.toString());
      return null;
    } finally {
      context.unbindService(connection);
      mAlixPay = null;
    }
  }
}
