/*
 * Implements the callback the remote payment service calls back into over Binder. It logs each
 * call, always reports that the loading screen should not be hidden, and on request launches the
 * named activity from the helper's activity, adding the service's calling pid to the extras.
 */
package com.quararex.gsk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.alipay.android.app.IRemoteServiceCallback;

class AlipayRemoteCallback extends IRemoteServiceCallback.Stub
{
  final AlipayHelper helper;

  AlipayRemoteCallback(AlipayHelper alipayhelper)
  {
    super();
    helper = alipayhelper;
  }

  public boolean isHideLoadingScreen()
    throws RemoteException
  {
    Log.v(AlipayHelper.TAG, "isHideLoadingScreen");
    return false;
  }

  public void payEnd(boolean success, String result)
    throws RemoteException
  {
    Log.v(AlipayHelper.TAG, (new StringBuilder("payEnd: [")).append(success).append("][").append(result).append("]").toString());
  }

  public void startActivity(String packageName, String className, int callingPid, Bundle bundle)
    throws RemoteException
  {
    Log.v(AlipayHelper.TAG, (new StringBuilder("startActivity: [")).append(packageName).append("][").append(className).append("][").append(callingPid).append("][").append(bundle).append("]").toString());
    Intent intent = new Intent("android.intent.action.MAIN", null);
    if(bundle == null)
      bundle = new Bundle();
    try
    {
      bundle.putInt("CallingPid", callingPid);
      intent.putExtras(bundle);
    }
    catch(Exception exception)
    {
      Log.e(AlipayHelper.TAG, exception.toString());
    }
    intent.setClassName(packageName, className);
    // Launches through the helper's activity, so mActivity must be set before the service calls
    // back.
    helper.mActivity.startActivity(intent);
  }
}
