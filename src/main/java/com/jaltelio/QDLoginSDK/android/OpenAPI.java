/*
 * Exposes the static entry points a host app calls to set up the login SDK, start the password,
 * eCard, eKey, auto, phone-code, image-code and down-SMS logins, register a user, and read or
 * clear cached values. The password-style logins wrap the caller's callback in
 * PwdLoginCallBackWrapper. They then report NOT_INITIALIZED until LoginSdkConfig.init has run, and
 * PARAM_ERROR for blank inputs. Otherwise they build a LoginRequest and run a LoginTask, whose
 * outcome arrives later through the callback. State is shared through PrefsUtil preferences:
 * pwdLogin and loginByDownSms cache the auto-login flag and keep time, and phoneVerifyCodeLogin
 * reads them back together with a cached phone session key.
 */
package com.jaltelio.QDLoginSDK.android;

import android.content.Context;
import android.util.Log;

import com.jaltelio.QDLoginSDK.android.core.config.LoginSdkConfig;
import com.jaltelio.QDLoginSDK.android.core.login.auto.AutoLoginRequest;
import com.jaltelio.QDLoginSDK.android.core.login.common.LoginRequest;
import com.jaltelio.QDLoginSDK.android.core.login.common.LoginTask;
import com.jaltelio.QDLoginSDK.android.core.login.common.SmsCodeTask;
import com.jaltelio.QDLoginSDK.android.core.login.sms.DownSmsCheckTask;
import com.jaltelio.QDLoginSDK.android.core.login.sms.DownSmsLoginTask;
import com.jaltelio.QDLoginSDK.android.core.register.RegisterVerifyCodeTask;
import com.jaltelio.QDLoginSDK.android.core.register.UserNameRegisterTask;
import com.jaltelio.QDLoginSDK.android.callback.impl.PwdLoginCallBack;
import com.jaltelio.QDLoginSDK.android.callback.impl.RegisterCallBack;
import com.jaltelio.QDLoginSDK.android.callback.impl.RegisterVerifyCodeCallBack;
import com.jaltelio.QDLoginSDK.android.callback.wrapper.PwdLoginCallBackWrapper;
import com.jaltelio.QDLoginSDK.util.StatusCode;
import com.jaltelio.QDLoginSDK.util.NetworkUtil;
import com.jaltelio.QDLoginSDK.util.PrefsUtil;
import com.jaltelio.QDLoginSDK.util.StringUtil;

/**
 *  外部提供到所有接口都放在这里面
 * 
 */
public class OpenAPI {
    private static final String TAG = "OpenAPI";

    /**
     * 初始化sdk，前五个字符串参数有一个为空时不做初始化
     * 
     * @param context 上下文
     */
    public static void init(Context context, String appId, String appKey, String requestErrorMsg, String pwdErrorMsg,
            String registerErrorMsg, String sslCerFileName) {
        // Only the first five strings are checked, so sslCerFileName may be empty. When the guard
        // fails the method returns with no error, and LoginSdkConfig.init is never reached.
        if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(appKey) || StringUtil.isEmpty(requestErrorMsg)
                || StringUtil.isEmpty(pwdErrorMsg) || StringUtil.isEmpty(registerErrorMsg)) {
            return;
        }
        LoginSdkConfig.init(context, appId, appKey, requestErrorMsg, pwdErrorMsg, registerErrorMsg, sslCerFileName);
    }

    /**
     * 初始化sdk，并保存默认选择的卡面
     * 
     * @param context 上下文
     * @param flag 默认选择的卡面，只有0或1时才会保存
     */
    public static void init(Context context, String appId, String appKey, int flag, String requestErrorMsg,
            String pwdErrorMsg, String registerErrorMsg, String sslCerFileName) {
        // This is the same guard as the other overload. When it fails, the card flag below is not
        // saved either.
        if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(appKey) || StringUtil.isEmpty(requestErrorMsg)
                || StringUtil.isEmpty(pwdErrorMsg) || StringUtil.isEmpty(registerErrorMsg)) {
            return;
        }
        LoginSdkConfig.init(context, appId, appKey, requestErrorMsg, pwdErrorMsg, registerErrorMsg, sslCerFileName);
        // Only 0 or 1 is stored, as the string "0" or "1" under "selectedCard". For example, flag
        // 2 or -1 leaves any earlier saved choice unchanged.
        if (flag >= 0 && flag <= 1) {
            // 标志只有0或1有效，其他無效
            PrefsUtil.putString(context, "selectedCard", String.valueOf(flag), true, true);
        }
    }

    /**
     * 用本地存储的登陆信息自动登陆
     * 
     * @param context 调用处上下文
     * @param pwdLoginCallBack 账号密码，验证码登陆回调
     */
    public static void autoLogin(Context context, PwdLoginCallBack pwdLoginCallBack, String tag) {
        // A null callback ends the call at once, because results would have nowhere to go.
        // Otherwise the callback is wrapped, so every later report, including the errors below,
        // passes through PwdLoginCallBackWrapper.
        if (pwdLoginCallBack != null) {
            pwdLoginCallBack = new PwdLoginCallBackWrapper(pwdLoginCallBack);
        } else {
            return;
        }

        // The init check comes after wrapping, so even this error reaches the caller through the
        // wrapper.
        if (!LoginSdkConfig.isInitialized()) {
            pwdLoginCallBack.callback(StatusCode.NOT_INITIALIZED, getStatusText(StatusCode.NOT_INITIALIZED), null, null);
            return;
        }

        // AutoLoginRequest gets only the context, so the credentials come from locally stored
        // login data. The result comes back asynchronously through the callback.
        new LoginTask(context, pwdLoginCallBack, new AutoLoginRequest(context)).execute();
    }

    /**
     * 使用eCard登陆
     * 
     * @param context 调用处上下文
     * @param IdCardNumber 卡号
     * @param securityStr 密码的各段
     * @param pwdLoginCallBack 账号密码，验证码登陆回调
     */
    public static void eCardLogin(Context context, String IdCardNumber, String securityStr[],
            PwdLoginCallBack pwdLoginCallBack, String tag) {
        if (pwdLoginCallBack != null) {
            pwdLoginCallBack = new PwdLoginCallBackWrapper(pwdLoginCallBack);
        } else {
            return;
        }

        if (!LoginSdkConfig.isInitialized()) {
            pwdLoginCallBack.callback(StatusCode.NOT_INITIALIZED, getStatusText(StatusCode.NOT_INITIALIZED), null, null);
            return;
        }

        // A non-blank card number and at least one password segment are required. A null or empty
        // array gives PARAM_ERROR.
        if (!StringUtil.isEmpty(IdCardNumber) && securityStr != null && securityStr.length != 0) {
            // 将各段密码拼装成一个字符串，用“|”分割
            StringBuffer passwords = new StringBuffer();
            // The segments are joined with "|" and no trailing separator. For example,
            // {"12","34","56"} becomes "12|34|56" and {"12"} stays "12". A null element is
            // appended as the text "null".
            for (int i = 0; i < securityStr.length; i++) {
                if (i == securityStr.length - 1) {// 最后一个
                    passwords.append(securityStr[i]);
                } else {
                    passwords.append(securityStr[i] + "|");
                }
            }
            Log.e("OpenApi", "eCardLogin:guid:" + IdCardNumber);
            // Same shape as the eKeyLogin request, a guid plus a password string, except that the
            // final boolean is false here and true in eKeyLogin.
            new LoginTask(context, pwdLoginCallBack, new LoginRequest(context, IdCardNumber, passwords.toString(),
                    false)).execute();

        } else {
            pwdLoginCallBack.callback(StatusCode.PARAM_ERROR, getStatusText(StatusCode.PARAM_ERROR), null, null);
        }
    }

    /**
     * 使用eKey登陆
     * 
     * @param context 调用处上下文
     * @param guid eKey对应的guid
     * @param password eKey对应的password
     * @param pwdLoginCallBack 账号密码，验证码登陆回调
     */
    public static void eKeyLogin(Context context, String guid, String password, PwdLoginCallBack pwdLoginCallBack,
            String tag) {
        if (pwdLoginCallBack != null) {
            pwdLoginCallBack = new PwdLoginCallBackWrapper(pwdLoginCallBack);
        } else {
            return;
        }

        if (!LoginSdkConfig.isInitialized()) {
            pwdLoginCallBack.callback(StatusCode.NOT_INITIALIZED, getStatusText(StatusCode.NOT_INITIALIZED), null, null);
            return;
        }

        // Both guid and password must be non-blank. Otherwise PARAM_ERROR is reported and no task
        // starts.
        if (!StringUtil.isEmpty(guid) && !StringUtil.isEmpty(password)) {
            new LoginTask(context, pwdLoginCallBack, new LoginRequest(context, guid, password, true)).execute();
        } else {
            pwdLoginCallBack.callback(StatusCode.PARAM_ERROR, getStatusText(StatusCode.PARAM_ERROR), null, null);
        }

    }

    /**
     * 清除本地的自动登陆数据
     * 
     * @param context 调用处上下文
     */
    public static void clearAutoLoginData(Context context) {
        // This call does not check initialization. It delegates directly to PrefsUtil.
        PrefsUtil.clearAutoLoginData(context);
    }

    /**
     * 使用手机验证码登陆，需要本地已缓存验证码对应的sessionKey
     * 
     * @param context 调用处上下文
     * @param verifyCode 验证码
     * @param pwdLoginCallBack 账号密码，验证码登陆回调
     */
    public static void phoneVerifyCodeLogin(Context context, String verifyCode, PwdLoginCallBack pwdLoginCallBack,
            String tag) {
        if (pwdLoginCallBack != null) {
            pwdLoginCallBack = new PwdLoginCallBackWrapper(pwdLoginCallBack);
        } else {
            return;
        }

        if (!LoginSdkConfig.isInitialized()) {
            pwdLoginCallBack.callback(StatusCode.NOT_INITIALIZED, getStatusText(StatusCode.NOT_INITIALIZED), null, null);
            return;
        }

        // A blank code is rejected before any preference is read.
        if (StringUtil.isEmpty(verifyCode)) {
            pwdLoginCallBack.callback(StatusCode.PARAM_ERROR, getStatusText(StatusCode.PARAM_ERROR), null, null);
            return;
        } else {
            // 从SharedPreferences中取出SessionKey
            String sessionKey = PrefsUtil.getString(context, "cache_phoneCheckCodeSessionKey");
            // A session key must already be cached under "cache_phoneCheckCodeSessionKey". Without
            // one the caller gets NO_PHONE_SESSION and no task starts.
            if (StringUtil.isEmpty(sessionKey)) {
                pwdLoginCallBack.callback(StatusCode.NO_PHONE_SESSION, getStatusText(StatusCode.NO_PHONE_SESSION), null, null);
                return;
            } else {
                // Reads the flag cached by pwdLogin or loginByDownSms. Only the stored string "1"
                // becomes 1; any other text becomes 0.
                int autoLogin = PrefsUtil.getString(context, "cache_autoLoginFlag").equals("1") ? 1 : 0;
                int autoLoginKeepTime;
                String autoLoginKeepTime_str = PrefsUtil.getString(context, "cache_autoLoginKeepTime");
                // The pattern accepts "0" to "30", including a leading zero such as "05". For
                // example, "7" gives 7, "05" gives 5 and "30" gives 30, while "31" or "45" fail
                // the pattern and give 0.
                if (autoLoginKeepTime_str.matches("^(?:[0-9]|[0-2][0-9]?|30)$")) {
                    autoLoginKeepTime = Integer.parseInt(autoLoginKeepTime_str);
                } else {
                    autoLoginKeepTime = 0;
                }
                // This uses the LoginRequest overload that takes an int flag. pwdLogin passes a
                // boolean instead.
                new LoginTask(context, pwdLoginCallBack, new LoginRequest(context, sessionKey, verifyCode, autoLogin,
                        autoLoginKeepTime)).execute();
            }

        }
    }

    /**
     * 使用账号密码登陆
     * 
     * @param context 调用处上下文
     * @param account 账号
     * @param password 密码
     * @param autoLogin 是否自动登陆
     * @param autoLoginKeepTime 自动登陆保持时间
     * @param pwdLoginCallBack 账号密码，验证码登陆回调
     */
    public static void pwdLogin(Context context, String account, String password, boolean autoLogin,
            int autoLoginKeepTime, PwdLoginCallBack pwdLoginCallBack, String tag) {

        if (pwdLoginCallBack != null) {
            pwdLoginCallBack = new PwdLoginCallBackWrapper(pwdLoginCallBack);
        } else {
            return;
        }

        if (!LoginSdkConfig.isInitialized()) {
            pwdLoginCallBack.callback(StatusCode.NOT_INITIALIZED, getStatusText(StatusCode.NOT_INITIALIZED), null, null);
            return;
        }

        // A blank account or password gives PARAM_ERROR before anything is written to the cache.
        if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {
            pwdLoginCallBack.callback(StatusCode.PARAM_ERROR, getStatusText(StatusCode.PARAM_ERROR), null, null);
            return;
        } else {

            // 将自动登陆信息放到缓存中
            PrefsUtil.putString(context, "cache_autoLoginFlag", autoLogin ? "1" : "0", false);
            // The flag and keep time are cached before the task starts, so a later
            // phoneVerifyCodeLogin can reuse them. The keep time is stored unchecked, so a value
            // such as 45 is stored as is and later read back there as 0.
            PrefsUtil.putString(context, "cache_autoLoginKeepTime", String.valueOf(autoLoginKeepTime), false);

            new LoginTask(context, pwdLoginCallBack, new LoginRequest(context, account, password, autoLogin,
                    autoLoginKeepTime)).execute();

        }
    }

    /**
     * 用户名注册，异步回调返回处理结果
     *
     * @param context 调用处上下文
     * @param userName 用户名
     * @param nickName 昵称
     * @param password 密码
     * @param callBack 注册回调
     */
    public static void userNameRegister(Context context,String userName,String nickName,String password, RegisterCallBack callBack, String tag) {

        // A null callback makes the method return without doing anything.
        if (callBack == null) {
            return;
        }


        // Unlike the login methods, the parameter check runs before the init check. A blank
        // userName or nickName therefore reports PARAM_ERROR even before init. The password is not
        // checked.
        if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(nickName)) {
            callBack.callback(StatusCode.PARAM_ERROR, getStatusText(StatusCode.PARAM_ERROR), null, null);
        } else if (!LoginSdkConfig.isInitialized()) {
            callBack.callback(StatusCode.NOT_INITIALIZED, getStatusText(StatusCode.NOT_INITIALIZED), null, null);
        } else {


            // The callback is handed to the task as given, without a wrapper.
            new UserNameRegisterTask(context, userName, nickName,
                    password,  callBack).execute();

        }
    }

    /**
     * 发送手机验证码
     * 
     * @param context 调用处上下文
     */
    public static void sendPhoneVerifyCode(Context context) {
        // There is no init check, network check or callback here, so this method reports no
        // outcome to the caller.
        new SmsCodeTask(context).execute();
    }

    /**
     * 保存SSN号码
     * 
     * @param IdCardNumber SSN号码
     */
    public static void setSSNNumber(Context context, String IdCardNumber) {
        // The number is passed to PrefsUtil as given, with no validation and no init check.
        PrefsUtil.saveSsnNumber(context, IdCardNumber);
    }

    /**
     * 获取缓存的注册状态，如果没有缓存信息，那么返回为""
     * 
     * @param context 调用处上下文
     * */
    public static String getRegisterStatus(Context context) {
        // Any value that StringUtil.isEmpty treats as empty is returned as "".
        String status = PrefsUtil.getRegisterStatus(context);
        if (StringUtil.isEmpty(status)) {
            return "";
        }
        return status;

    }

    /**
     * 获取注册验证码，结果在异步回调中返回
     * 
     * @param context 调用处上下文
     * @param registerVerifyCodeCallBack 注册验证码回调
     */
    public static void getRegisterVerifyCode(Context context, RegisterVerifyCodeCallBack registerVerifyCodeCallBack,
            String tag) {
        // A null callback makes the method do nothing. When the SDK is not initialized, the
        // callback gets NOT_INITIALIZED with isSuccess false.
        if (registerVerifyCodeCallBack != null) {
            if (!LoginSdkConfig.isInitialized()) {
                registerVerifyCodeCallBack.callback(StatusCode.NOT_INITIALIZED, getStatusText(StatusCode.NOT_INITIALIZED), false, null);
                return;
            }
            new RegisterVerifyCodeTask(context, registerVerifyCodeCallBack).execute();
        }
    }

    /**
     * 获取相对应的文案
     * 
     * @param rtnCode 状态码
     * @return 状态码对应的文案，没有则返回""
     */
    public static String getStatusText(int rtnCode) {
        // Looks up the text in StatusCode.MAP_CODE by the boxed code. A code with no entry gives
        // "" instead of a lookup miss.
        if (com.jaltelio.QDLoginSDK.util.StatusCode.MAP_CODE.containsKey(Integer.valueOf(rtnCode))) {
            return com.jaltelio.QDLoginSDK.util.StatusCode.MAP_CODE.get(Integer.valueOf(rtnCode));
        } else {
            return "";
        }
    }

    /**
     * 使用SMS动态密码登陆
     * 
     * @param guid guid
     * @param context 调用处上下文
     * @param pwdLoginCallBack 账号密码，验证码登陆回调
     * @param isAuto 是否自动登陆
     * @param CACHE_AUTOLOGINKEEPTIME 自动登陆保持时间
     */
    public static void loginByDownSms(String guid, Context context, PwdLoginCallBack pwdLoginCallBack,
            boolean isAuto, int CACHE_AUTOLOGINKEEPTIME) {

        // The network check comes before the init check, so with no network the caller gets
        // NETWORK_UNAVAILABLE even if the SDK is not initialized. The callback is used directly,
        // not wrapped.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            pwdLoginCallBack.callback(StatusCode.NETWORK_UNAVAILABLE, getStatusText(StatusCode.NETWORK_UNAVAILABLE), null, null);
            return;
        }

        if (!LoginSdkConfig.isInitialized()) {
            pwdLoginCallBack.callback(StatusCode.NOT_INITIALIZED, getStatusText(StatusCode.NOT_INITIALIZED), null, null);
            return;
        }

        // 将自动登陆信息放到缓存中
        PrefsUtil.putString(context, "cache_autoLoginFlag", isAuto ? "1" : "0", false);
        // The flag and keep time are cached as in pwdLogin. The guid is passed to DownSmsLoginTask
        // without a blank check.
        PrefsUtil.putString(context, "cache_autoLoginKeepTime", String.valueOf(CACHE_AUTOLOGINKEEPTIME), false);

        DownSmsLoginTask task = new DownSmsLoginTask(guid, context, pwdLoginCallBack);
        task.execute();

    }

    /**
     * 查询动态密码状态
     * 
     * @param tokenId tokenId
     * @param userId userId
     * @param context 调用处上下文
     * @param pwdLoginCallBack 账号密码，验证码登陆回调
     */
    public static void checkDownSms(String tokenId, String userId, Context context, PwdLoginCallBack pwdLoginCallBack) {
        // The checks run in the same order as in loginByDownSms. Nothing is cached, and tokenId
        // and userId go to DownSmsCheckTask unchecked.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            pwdLoginCallBack.callback(StatusCode.NETWORK_UNAVAILABLE, getStatusText(StatusCode.NETWORK_UNAVAILABLE), null, null);
            return;
        }

        if (!LoginSdkConfig.isInitialized()) {
            pwdLoginCallBack.callback(StatusCode.NOT_INITIALIZED, getStatusText(StatusCode.NOT_INITIALIZED), null, null);
            return;
        }

        DownSmsCheckTask task = new DownSmsCheckTask(tokenId, userId, context, pwdLoginCallBack);
        task.execute();

    }

    /**
     * 使用图片验证码登陆
     * 
     * @param context 调用处上下文
     * @param guid guid值
     * @param userInputVerifyCode 用户输入的验证码
     * @param pwdLoginCallBack 账号密码，验证码登陆回调
     */
    public static void imageVerifyCodeLogin(Context context, String guid, String userInputVerifyCode,
            PwdLoginCallBack pwdLoginCallBack, String tag) {
        if (pwdLoginCallBack != null) {
            pwdLoginCallBack = new PwdLoginCallBackWrapper(pwdLoginCallBack);
        } else {
            return;
        }

        if (!LoginSdkConfig.isInitialized()) {
            pwdLoginCallBack.callback(StatusCode.NOT_INITIALIZED, getStatusText(StatusCode.NOT_INITIALIZED), null, null);
            return;
        }

        // guid and the typed code must both be non-blank. The three-argument LoginRequest
        // constructor is used for this kind of login.
        if (StringUtil.isEmpty(guid) || StringUtil.isEmpty(userInputVerifyCode)) {
            pwdLoginCallBack.callback(StatusCode.PARAM_ERROR, getStatusText(StatusCode.PARAM_ERROR), null, null);
            return;
        } else {
            new LoginTask(context, pwdLoginCallBack, new LoginRequest(context, guid, userInputVerifyCode)).execute();
        }
    }

}
