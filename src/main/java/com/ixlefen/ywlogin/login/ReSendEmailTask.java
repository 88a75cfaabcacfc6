/*
 * Runnable that hands the stored JSON's "data" field, read as a string, to the callback's
 * resend-email method; a missing field becomes an empty string.
 */
package com.ixlefen.ywlogin.login;

import org.json.JSONObject;

final class ReSendEmailTask implements Runnable {
    final YWCallBack callback;
    final JSONObject data;

    ReSendEmailTask(YWCallBack callback, JSONObject data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        if (callback != null)
            callback.onReSendEmail(data.optString("data"));
    }
}
