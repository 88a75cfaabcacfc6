/*
 * Background task for sending an SMS code in up to two requests. It first asks the validate-code
 * endpoint whether an image check is needed. If one is needed, the callback is told to show the
 * check with the newly returned session key. Otherwise phone and type are added to the same
 * parameters and a second post goes to the send-phone-code endpoint. A non-zero server code on the
 * first reply is sent to the error dispatch instead.
 */
package com.ixlefen.ywlogin.login;

import android.content.ContentValues;
import android.os.Handler;
import android.util.Log;

import com.ixlefen.ywlogin.ApiUrls;
import com.ixlefen.ywlogin.http.HttpManager;
import com.ixlefen.ywlogin.http.HttpResponse;

import org.json.JSONObject;

class PhoneCheckCodeTask implements Runnable {
    final LoginClient loginManager;
    final Handler handler;
    final YWCallBack callback;
    final String phone;
    final int type;

    PhoneCheckCodeTask(LoginClient loginManager, Handler handler,
                       YWCallBack callback, String phone, int type) {
        this.loginManager = loginManager;
        this.handler = handler;
        this.callback = callback;
        this.phone = phone;
        this.type = type;
    }

    @Override
    public void run() {
        // The same ContentValues object serves both posts, so the second post carries the common
        // fields plus phone, type and sessionkey.
        ContentValues commonParams = loginManager.getCommonParams();
        HttpManager httpManager = new HttpManager();
        HttpResponse response = httpManager.post(
                ApiUrls.getValidateCodeUrl(), commonParams);
        // If the response is null, not valid or not JSON, it is passed to dispatchResponse.
        if (response != null && response.isValid()) {
            JSONObject json = response.toJson();
            if (json != null) {
                int ec = json.optInt("code");
                String em = json.optString("message");
                // A missing "code" field reads as 0 through optInt and takes this success path.
                if (ec == 0) {
                    JSONObject object = json.optJSONObject("data");
                    String newSessionKey = object.optString("sessionKey");
                    String imgSrc = object.optString("imgSrc");
                    boolean need = object.optBoolean("needValidateCode");
                    Log.e("YWLoginSDK","Method of sendPhoneCheckCode :  object="+object.toString());
                    if (need) {
                        CallbackDispatcher.dispatchDoValidate(handler,
                                loginManager.imgValidator, imgSrc, newSessionKey, callback);
                    } else {
                        Log.e("YWLoginSDK","Method of sendPhoneCheckCode :  do not need validate");
                        commonParams.put("phone", phone);
                        commonParams.put("type", type);
                        // The session key sent here and passed to dispatchResponse is the one just
                        // returned by the first reply.
                        commonParams.put("sessionkey", newSessionKey);
                        HttpResponse rspInner = httpManager.post(ApiUrls.getSendPhoneCodeUrl(), commonParams);
                        CallbackDispatcher.dispatchResponse(rspInner, newSessionKey, handler, callback);
                    }
                } else {
                    CallbackDispatcher.dispatchError(ec, em, handler, callback);
                    Log.e("YWLoginSDK","Method of sendPhoneCheckCode :  Error="+em);
                }
            } else {
                CallbackDispatcher.dispatchResponse(response, null, handler, callback);
            }
        } else {
            CallbackDispatcher.dispatchResponse(response, null, handler, callback);
        }
    }
}
