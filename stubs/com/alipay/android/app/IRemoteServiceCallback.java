/*
 * Stand-in for the Alipay app's callback interface, which no registry serves: only the members the
 * app's code implements (com.quararex.gsk.ui.AlipayRemoteCallback).
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {
	boolean isHideLoadingScreen() throws RemoteException;

	void payEnd(boolean success, String result) throws RemoteException;

	void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;

	abstract class Stub extends Binder implements IRemoteServiceCallback {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
