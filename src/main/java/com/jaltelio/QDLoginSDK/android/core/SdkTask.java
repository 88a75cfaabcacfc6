/*
 * Subclasses only choose a path, add their values and read the answer, while this class does the
 * rest. doInBackground builds one form POST from appid, appkey and the subclass's values off the
 * main thread. onPostExecute then turns the JSON, or its absence, into exactly one onAnswer call.
 */
package com.jaltelio.QDLoginSDK.android.core;

import android.content.Context;
import android.os.AsyncTask;

import com.jaltelio.QDLoginSDK.android.core.config.LoginSdkConfig;
import com.jaltelio.QDLoginSDK.util.StatusCode;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One call of the login server: posts the task's values with the app id and key in the background
 * and hands the answer {"code":0,"message":"","data":{...}} to onAnswer on the main thread. A
 * request that fails gives StatusCode.REQUEST_ERROR with the configured request error text.
 */
public abstract class SdkTask extends AsyncTask<Void, Void, JSONObject> {
    /**
     * One client is shared by every task, so all calls use its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    protected final Context context;

    protected SdkTask(Context context) {
        this.context = context;
    }

    /**
     * Appended straight after the host by LoginSdkConfig.getUrl, so it must start with a slash, as
     * "/qdsdk/login" does.
     */
    protected abstract String path();

    /**
     * Runs on the background thread after appid and appkey are put, so a key of the same name
     * replaces them. Null values are sent as empty strings.
     */
    protected abstract void putParams(Map<String, String> params);

    protected abstract void onAnswer(int code, String message, JSONObject data);

    @Override
    protected JSONObject doInBackground(Void... voids) {
        // Insertion order is kept, so the form fields go out in the order they were put.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("appid", LoginSdkConfig.getAppId());
        params.put("appkey", LoginSdkConfig.getAppKey());
        putParams(params);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request = new Request.Builder().url(LoginSdkConfig.getUrl(path())).post(form.build()).build();
        // The response is closed on every path. A non-2xx status, an I/O failure or a body that is
        // not JSON all return null.
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.isSuccessful() ? new JSONObject(response.body().string()) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        // Null stands for every kind of failed request and is reported with an empty data object,
        // so onAnswer never gets a null data.
        if (json == null) {
            onAnswer(StatusCode.REQUEST_ERROR, LoginSdkConfig.getRequestErrorMsg(), new JSONObject());
            return;
        }
        // Data that is missing or not an object becomes an empty object. A missing code reads as 0
        // and a missing message as "".
        JSONObject data = json.optJSONObject("data");
        onAnswer(json.optInt("code"), json.optString("message"), data == null ? new JSONObject() : data);
    }
}
