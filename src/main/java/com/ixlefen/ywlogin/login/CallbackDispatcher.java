package com.ixlefen.ywlogin.login;

import android.os.Handler;

import com.ixlefen.ywlogin.http.ErrorMessages;
import com.ixlefen.ywlogin.http.HttpResponse;

import org.json.JSONObject;

/**
 * Turns a server answer into the task that calls the app back, posted to the handler of the thread
 * that started the request. The server answers {"code":0,"message":"","data":...}; any other code
 * is an error, except that a login answered NEED_IMG_CODE goes to onVerifyCodeLogin.
 */
final class CallbackDispatcher {
    /** 登录需要图片验证码，data中带sessionKey和imgSrc */
    static final int NEED_IMG_CODE = 1;

    /**
     * The parsed answer, or null after an error task was posted for a failed request or a body that
     * is not JSON.
     */
    private static JSONObject parse(HttpResponse response, Handler handler, YWCallBack callback) {
        JSONObject json = response != null && response.isValid() ? response.toJson() : null;
        if (json == null) {
            int code = response == null ? -20001 : response.code;
            dispatchError(code, ErrorMessages.getErrorMessage(code), handler, callback);
        }
        return json;
    }

    static void dispatch(int kind, HttpResponse response, Handler handler, YWCallBack callback) {
        JSONObject json = parse(response, handler, callback);
        if (json == null) {
            return;
        }
        int ec = json.optInt("code");
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        Runnable task;
        if (ec == NEED_IMG_CODE && kind == LoginClient.LOGIN) {
            task = new VerifyCodeLoginTask(callback, json);
        } else if (ec != 0) {
            task = new ErrorTask(callback, ec, json.optString("message"));
        } else if (kind == LoginClient.LOGIN) {
            task = new SuccessTask(callback, json);
        } else if (kind == LoginClient.CODE_LOGIN) {
            task = new SuccessNotifyTask(callback, json);
        } else if (kind == LoginClient.CHECK_ACCOUNT) {
            task = new CheckAccountTask(callback, data);
        } else if (kind == LoginClient.VALIDATE_CODE) {
            task = new GetValidateCodeTask(callback, data);
        } else if (kind == LoginClient.AUTO_CHECK) {
            task = new AutoCheckLoginTask(callback, json);
        } else if (kind == LoginClient.PHONE_AREA) {
            task = new GetPhoneAreaTask(callback, json.optJSONArray("data"));
        } else {
            task = new ReSendEmailTask(callback, json);
        }
        handler.post(task);
    }

    /**
     * The answer to an SMS-code request; sessionKey is the key the request was sent with.
     */
    static void dispatchResponse(HttpResponse response, String sessionKey, Handler handler, YWCallBack callback) {
        JSONObject json = parse(response, handler, callback);
        if (json == null) {
            return;
        }
        int ec = json.optInt("code");
        if (ec == 0) {
            JSONObject data = json.optJSONObject("data");
            handler.post(new SendPhoneCheckCodeTask(callback, data == null ? new JSONObject() : data, sessionKey));
        } else {
            dispatchError(ec, json.optString("message"), handler, callback);
        }
    }

    static void dispatchDoValidate(Handler handler, ImgValidateInterface validator, String imgSrc,
                                   String sessionKey, YWCallBack callback) {
        handler.post(new DoValidateTask(callback, validator, sessionKey, imgSrc));
    }

    static void dispatchError(int errorCode, String errorMessage, Handler handler, YWCallBack callback) {
        handler.post(new ErrorTask(callback, errorCode, errorMessage));
    }
}
