/*
 * On each broadcast, registers the device with the XG push library under an account built from the
 * intent's USERID extra, then starts the library's push service.
 */
package com.quararex.starapp.app.rsxapp.usersys.service.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

/**
 * 推送打开广播
 */

public class PushOnReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String userId = intent.getStringExtra("USERID");
        // Without this, Java string concatenation would register the account "RSXnull"; a USERID
        // of "42" gives "RSX42", and a missing one gives "RSX".
        if (userId == null) {
            userId = "";
        }
        XGPushManager.registerPush(context.getApplicationContext(), "RSX" + userId, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
            }
        });

        // 启动推送service-RSX
        Intent serviceIntent = new Intent(context, XGPushService.class);
        context.startService(serviceIntent);
    }
}
