/*
 * Runnable that tells the callback whether an account exists, taken from the JSON field
 * "existing"; a missing or non-boolean field reads as false through optBoolean.
 */
package com.ixlefen.ywlogin.login;

import org.json.JSONObject;

final class CheckAccountTask implements Runnable {
    final YWCallBack callback;
    final JSONObject data;

    CheckAccountTask(YWCallBack callback, JSONObject data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        if (callback != null)
            callback.onCheckAccount(data.optBoolean("existing"));
    }
}
