/*
 * Runnable that reads sessionKey and imgSrc from the nested "data" object of the stored JSON and
 * passes them to the callback's verify-code-login method.
 */
package com.ixlefen.ywlogin.login;

import org.json.JSONObject;

final class VerifyCodeLoginTask implements Runnable {
    final YWCallBack callback;
    final JSONObject data;

    VerifyCodeLoginTask(YWCallBack callback, JSONObject data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // If the JSON is null, or its "data" field is missing or not an object, the callback is
        // not called at all.
        if (callback != null && data != null) {
            JSONObject object = data.optJSONObject("data");
            if (object != null) {
                String sKey = object.optString("sessionKey");
                String imgSrc = object.optString("imgSrc");

                callback.onVerifyCodeLogin(sKey, imgSrc);
            }
        }
    }
}
