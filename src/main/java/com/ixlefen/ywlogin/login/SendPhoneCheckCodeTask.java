/*
 * Runnable that reports the phoneKey from the stored JSON, together with the session key given at
 * construction, to the callback after an SMS code was sent; it is skipped without a callback.
 */
package com.ixlefen.ywlogin.login;

import org.json.JSONObject;

final class SendPhoneCheckCodeTask implements Runnable {
    final YWCallBack callback;
    final JSONObject data;
    final String sessionKey;

    SendPhoneCheckCodeTask(YWCallBack callback, JSONObject data,String sessionKey) {
        this.callback = callback;
        this.data = data;
        this.sessionKey = sessionKey;
    }

    @Override
    public void run() {
        if (callback != null)
            callback.onSendPhoneCheckCode(data.optString("phoneKey"), sessionKey);
    }
}
