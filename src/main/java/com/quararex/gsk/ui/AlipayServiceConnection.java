/*
 * Tracks the binding to the remote payment service. On connect it wraps the binder as IAlixPay,
 * stores it on the helper under mAlipayLock, and wakes one thread waiting on that lock. On
 * disconnect it clears the reference.
 */
package com.quararex.gsk.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.alipay.android.app.IAlixPay;

class AlipayServiceConnection implements ServiceConnection {
    final AlipayHelper helper;

    AlipayServiceConnection(AlipayHelper helper) {
        this.helper = helper;
    }

    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        Log.v(AlipayHelper.TAG, "onServiceConnected");
        synchronized(helper.mAlipayLock) {
            helper.mAlixPay = IAlixPay.Stub.asInterface(ibinder);
            // wake up the thread waiting for the service binding
            helper.mAlipayLock.notify();
        }
    }

    public void onServiceDisconnected(ComponentName componentname) {
        Log.v(AlipayHelper.TAG, "onServiceDisconnected");
        // Cleared without taking mAlipayLock and without a notify, so no waiting thread is woken
        // here.
        helper.mAlixPay = null;
    }
}
