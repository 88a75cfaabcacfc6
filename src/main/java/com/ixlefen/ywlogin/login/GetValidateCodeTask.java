/*
 * Runnable that unpacks sessionKey, imgSrc and needValidateCode from the stored JSON and hands
 * them to the callback; missing fields become empty strings or false through the opt getters.
 */
package com.ixlefen.ywlogin.login;

import org.json.JSONObject;

final class GetValidateCodeTask implements Runnable {
    final YWCallBack callback;
    final JSONObject data;

    GetValidateCodeTask(YWCallBack callback, JSONObject data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        if (callback != null)
            callback.onGetValidateCode(
                    data.optString("sessionKey"),
                    data.optString("imgSrc"),
                    data.optBoolean("needValidateCode"));
    }
}
