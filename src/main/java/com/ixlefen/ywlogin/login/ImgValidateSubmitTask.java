/*
 * Background task that submits the user's answer to an image check, posting it with the session
 * key, phone and type on top of the common parameters to the send-phone-code endpoint. It then
 * hands the reply and session key to the dispatcher for the callback.
 */
package com.ixlefen.ywlogin.login;

import android.content.ContentValues;
import android.os.Handler;

import com.ixlefen.ywlogin.ApiUrls;
import com.ixlefen.ywlogin.http.HttpManager;
import com.ixlefen.ywlogin.http.HttpResponse;

class ImgValidateSubmitTask implements Runnable{
    final ImgValidateHandler owner;
    final String sessionKey;
    final String code;
    final Handler handler;
    final YWCallBack callback;

    ImgValidateSubmitTask(ImgValidateHandler owner, String sessionKey, String code, Handler handler, YWCallBack callback) {
        this.owner = owner;
        this.sessionKey = sessionKey;
        this.code = code;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        ContentValues commonParams = owner.loginManager.getCommonParams();
        HttpManager mgr = new HttpManager();
        // Phone and type are read from the login client's fields when the task runs, not when it
        // was created, so they reflect whatever the client holds at that moment.
        commonParams.put("phone", owner.loginManager.phone);
        commonParams.put("type", owner.loginManager.phoneType);
        commonParams.put("sessionkey",sessionKey);
        commonParams.put("code",code);
        HttpResponse response = mgr.post(ApiUrls.getSendPhoneCodeUrl(), commonParams);
        CallbackDispatcher.dispatchResponse(response, sessionKey, handler, callback);
    }
}
