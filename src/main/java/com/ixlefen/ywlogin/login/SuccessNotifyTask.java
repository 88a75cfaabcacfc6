/*
 * Runnable that passes the stored JSON object unchanged to the callback's onSuccess when run,
 * skipping a null callback.
 */
package com.ixlefen.ywlogin.login;

import org.json.JSONObject;

final class SuccessNotifyTask implements Runnable {
    final YWCallBack callback;
    final JSONObject data;

    SuccessNotifyTask(YWCallBack callback, JSONObject data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        if (callback != null)
            callback.onSuccess(data);
    }
}
