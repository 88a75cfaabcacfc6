/*
 * Runnable that forwards the stored JSON object to the callback's onSuccess, doing nothing when
 * the callback is null.
 */
package com.ixlefen.ywlogin.login;

import org.json.JSONObject;

final class SuccessTask implements Runnable {
    final YWCallBack callback;
    final JSONObject data;

    SuccessTask(YWCallBack callback, JSONObject data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        if (callback != null)
            callback.onSuccess(data);
    }
}
