/*
 * Stand-in for the Alipay app's pay service interface, which no registry serves: only the members
 * the app's code calls (com.quararex.gsk.ui). Not the real service: every order answers unpaid.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {
	/** What Pay answers: the order was not paid. */
	String UNPAID = "unpaid";

	String Pay(String orderInfo) throws RemoteException;

	void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

	void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

	/** The service side; here it answers every order unpaid, ending it on the registered callback. */
	class Stub extends Binder implements IAlixPay {
		private IRemoteServiceCallback callback;

		/** The binder's own service, or the stand-in for one that can't be reached here. */
		public static IAlixPay asInterface(IBinder binder) {
			return binder instanceof IAlixPay ? (IAlixPay) binder : new Stub();
		}

		@Override
		public String Pay(String orderInfo) throws RemoteException {
			if (callback != null) {
				callback.payEnd(false, UNPAID);
			}
			return UNPAID;
		}

		@Override
		public void registerCallback(IRemoteServiceCallback callback) {
			this.callback = callback;
		}

		@Override
		public void unregisterCallback(IRemoteServiceCallback callback) {
			if (this.callback == callback) {
				this.callback = null;
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
