/*
 * Runnable that hands a stored JSON object to the callback's auto-check-login-status method when
 * run, and does nothing if no callback was given.
 */
package com.ixlefen.ywlogin.login;

import org.json.JSONObject;

final class AutoCheckLoginTask implements Runnable{
    final YWCallBack callback;
    final JSONObject data;

    AutoCheckLoginTask(YWCallBack callback, JSONObject data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run()  {
        if (callback != null)
            callback.onAutoCheckLoginStatus(data);
    }
}
