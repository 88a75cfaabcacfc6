/*
 * Background task that asks the validate-code endpoint for a new image check, sending the login
 * client's common parameters. When the reply code is zero and needValidateCode is true, the new
 * session key and image source go to the callback's validate step through the dispatcher, together
 * with the client's image validator. A non-zero code is dispatched as an error carrying the server
 * message.
 */
package com.ixlefen.ywlogin.login;

import android.content.ContentValues;
import android.os.Handler;

import com.ixlefen.ywlogin.ApiUrls;
import com.ixlefen.ywlogin.http.HttpManager;
import com.ixlefen.ywlogin.http.HttpResponse;

import org.json.JSONObject;

class ImgValidateRefreshTask implements Runnable {
    final ImgValidateHandler owner;
    final Handler handler;
    final YWCallBack callback;

    ImgValidateRefreshTask(ImgValidateHandler owner, Handler handler, YWCallBack callback) {
        this.owner = owner;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        ContentValues commonParams = owner.loginManager.getCommonParams();
        HttpManager mgr = new HttpManager();
        HttpResponse response = mgr.post(ApiUrls.getValidateCodeUrl(), commonParams);
        if (response != null && response.isValid()) {
            JSONObject json = response.toJson();
            if (json != null) {
                // optInt returns 0 when "code" is absent, so a reply with no code field is handled
                // like a success.
                int ec = json.optInt("code");
                String em = json.optString("message");

                if (ec == 0) {
                    JSONObject object = json.optJSONObject("data");
                    String sessionKey = object.optString("sessionKey");
                    String imgSrc = object.optString("imgSrc");
                    boolean need = object.optBoolean("needValidateCode");
                    if (need) {
                        CallbackDispatcher.dispatchDoValidate(handler,
                                owner.loginManager.imgValidator, imgSrc, sessionKey, callback);
                    }
                } else {
                    CallbackDispatcher.dispatchError(ec, em, handler, callback);
                }
            }
        }
    }
}
