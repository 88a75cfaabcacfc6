/*
 * Defines the SDK's result codes and a table from each code to a user-facing Chinese message.
 * Callers show text with MAP_CODE.get(code); a code not added in the static block yields null.
 */
package com.jaltelio.QDLoginSDK.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 状态码及对应文案。负数为失败；正数表示登录还需要下一步验证。
 */
public class StatusCode {
    public static final int SUCCESS = 0;
    public static final int NOT_INITIALIZED = -1100001;
    public static final int PARAM_ERROR = -1100004;
    public static final int NETWORK_UNAVAILABLE = -1100101;
    public static final int REQUEST_ERROR = -1100102;
    public static final int NO_PHONE_SESSION = -1100206;
    public static final int WRONG_PASSWORD = -1100301;
    public static final int NO_ACCOUNT = -1100302;
    public static final int WRONG_VERIFY_CODE = -1100303;
    public static final int AUTO_LOGIN_INVALID = -1100304;
    public static final int REGISTER_FAILED = -1100401;
    /** 需要图片验证码 */
    public static final int NEED_IMAGE_CODE = 1100201;
    /** 需要手机验证码 */
    public static final int NEED_PHONE_CODE = 1100202;

    /**
     * Filled once by the static initializer when the class loads; it is a public mutable HashMap.
     * Example: MAP_CODE.get(NEED_PHONE_CODE) gives the prompt to enter the phone code.
     */
    public static final Map<Integer, String> MAP_CODE = new HashMap<Integer, String>();

    static {
        // Every constant declared above gets exactly one entry, thirteen in all, so no declared
        // code maps to null.
        MAP_CODE.put(SUCCESS, "成功");
        MAP_CODE.put(NOT_INITIALIZED, "SDK未初始化");
        MAP_CODE.put(PARAM_ERROR, "参数错误");
        MAP_CODE.put(NETWORK_UNAVAILABLE, "网络不可用，请检查网络设置");
        MAP_CODE.put(REQUEST_ERROR, "请求失败，请稍后重试");
        MAP_CODE.put(NO_PHONE_SESSION, "请先获取手机验证码");
        MAP_CODE.put(WRONG_PASSWORD, "密码错误");
        MAP_CODE.put(NO_ACCOUNT, "账号不存在");
        MAP_CODE.put(WRONG_VERIFY_CODE, "验证码错误");
        MAP_CODE.put(AUTO_LOGIN_INVALID, "自动登录信息已失效，请重新登录");
        MAP_CODE.put(REGISTER_FAILED, "注册失败");
        MAP_CODE.put(NEED_IMAGE_CODE, "请输入图片验证码");
        MAP_CODE.put(NEED_PHONE_CODE, "请输入手机验证码");
    }
}
