package com.ixlefen.ywlogin.login;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.ixlefen.ywlogin.http.ExecutorPool;
import com.ixlefen.ywlogin.http.HttpManager;
import com.ixlefen.ywlogin.http.HttpResponse;

import java.util.Locale;

/**
 * The SDK's state: what YWLogin.init was given, sent with every request, and the phone that the
 * last SMS-code request named.
 */
public class LoginClient {
    /** What a request asks for, which decides the callback its answer reaches. */
    public static final int LOGIN = 0;
    public static final int CODE_LOGIN = 1;
    public static final int CHECK_ACCOUNT = 2;
    public static final int VALIDATE_CODE = 3;
    public static final int AUTO_CHECK = 4;
    public static final int PHONE_AREA = 5;
    public static final int RESEND_EMAIL = 6;

    private static LoginClient instance;

    Context context;
    private int appId;
    private int areaId;
    private String source;
    private String imei;
    private String deviceToken;
    private String version;
    private int autoLogin;
    private int autoLoginKeepTime;
    boolean debug;

    /** Set by YWLogin.sendPhoneCheckCode, read when an image code is submitted. */
    String phone;
    int phoneType;
    final ImgValidateInterface imgValidator = new ImgValidateHandler(this);

    public static synchronized LoginClient getInstance() {
        if (instance == null) {
            instance = new LoginClient();
        }
        return instance;
    }

    public void init(Context context, int appId, int areaId, String source, String imei, String deviceToken,
              String version, int autoLogin, int autoLoginKeepTime, boolean debug) {
        this.context = context;
        this.appId = appId;
        this.areaId = areaId;
        this.source = source;
        this.imei = imei;
        this.deviceToken = deviceToken;
        this.version = version;
        this.autoLogin = autoLogin;
        this.autoLoginKeepTime = autoLoginKeepTime;
        this.debug = debug;
    }

    /**
     * A new object on each call, so a task may add its own values to it.
     */
    public ContentValues getCommonParams() {
        ContentValues values = new ContentValues();
        values.put("appid", appId);
        values.put("areaid", areaId);
        values.put("source", source == null ? "" : source);
        values.put("imei", imei == null ? "" : imei);
        values.put("devicetoken", deviceToken == null ? "" : deviceToken);
        values.put("version", version == null ? "" : version);
        values.put("autologin", autoLogin);
        values.put("autologinkeeptime", autoLoginKeepTime);
        return values;
    }

    /**
     * Traditional Chinese for Taiwan, Hong Kong and Macau, simplified for every other locale.
     */
    public boolean isSimplifiedChinese() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return !("zh".equals(locale.getLanguage())
                && ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)));
    }

    /**
     * Posts the values on a pool thread; the answer reaches the callback through a handler on the
     * calling thread.
     */
    public void submit(final String url, final ContentValues params, final int kind, final YWCallBack callback) {
        final Handler handler = new Handler();
        ExecutorPool.getPool(0).submit(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpManager().post(url, params);
                CallbackDispatcher.dispatch(kind, response, handler, callback);
            }
        });
    }

    /**
     * Without a session key the server is first asked whether an image code is needed; with one,
     * the SMS code is asked for at once with the image code given.
     */
    public void sendPhoneCheckCode(String phone, int type, String code, String sessionKey, YWCallBack callback) {
        this.phone = phone;
        this.phoneType = type;
        Handler handler = new Handler();
        Runnable task = sessionKey == null ? new PhoneCheckCodeTask(this, handler, callback, phone, type)
                : new VerifyPhoneCodeTask(this, phone, type, code, sessionKey, handler, callback);
        ExecutorPool.getPool(0).submit(task);
    }
}
