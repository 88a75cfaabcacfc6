/*
 * Unregisters the device from the XG push library whenever this receiver gets a broadcast, without
 * reading the intent.
 */
package com.quararex.starapp.app.rsxapp.usersys.service.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * 推送关闭广播
 */

public class PushOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both callbacks are empty, so the outcome of unregistering is neither reported nor acted
        // on.
        XGPushManager.unregisterPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {

            }
        });
    }
}
