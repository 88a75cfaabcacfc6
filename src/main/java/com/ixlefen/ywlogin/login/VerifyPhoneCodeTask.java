/*
 * Background task that posts the phone, type, session key and, when given, a code on top of the
 * login client's common parameters to the send-phone-code endpoint. It then passes the reply and
 * session key to the dispatcher for the callback.
 */
package com.ixlefen.ywlogin.login;

import android.content.ContentValues;
import android.os.Handler;
import android.text.TextUtils;

import com.ixlefen.ywlogin.ApiUrls;
import com.ixlefen.ywlogin.http.HttpManager;
import com.ixlefen.ywlogin.http.HttpResponse;

class VerifyPhoneCodeTask implements Runnable {
    final LoginClient loginManager;
    final String phone;
    final int type;
    final String code;
    final String sessionKey;
    final Handler handler;
    final YWCallBack callback;

    VerifyPhoneCodeTask(LoginClient loginManager, String phone, int type, String code, String sessionKey,
                        Handler handler, YWCallBack callback) {
        this.loginManager = loginManager;
        this.phone = phone;
        this.type = type;
        this.code = code;
        this.sessionKey = sessionKey;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        ContentValues commonParams = loginManager.getCommonParams();
        HttpManager httpManager = new HttpManager();
        commonParams.put("phone", phone);
        commonParams.put("type", type);
        // A null or empty code is left out of the request instead of being sent as an empty value.
        if (!TextUtils.isEmpty(code))
            commonParams.put("code", code);
        commonParams.put("sessionkey", sessionKey);
        HttpResponse rspInner = httpManager.post(ApiUrls.getSendPhoneCodeUrl(), commonParams);
        CallbackDispatcher.dispatchResponse(rspInner, sessionKey, handler, callback);
    }
}
