/*
 * Builds an "auto" login call from the guid and auto-login key read through PrefsUtil, asking
 * again for automatic login with keep time 0.
 */
package com.jaltelio.QDLoginSDK.android.core.login.auto;

import android.content.Context;

import com.jaltelio.QDLoginSDK.android.core.login.common.LoginRequest;
import com.jaltelio.QDLoginSDK.util.PrefsUtil;

/**
 * 用上次登录时保存的自动登录信息登录
 */
public class AutoLoginRequest extends LoginRequest {
    public AutoLoginRequest(Context context) {
        super(context, "auto", 1, 0);
        params.put("guid", PrefsUtil.getAutoLoginGuid(context));
        params.put("autologinkey", PrefsUtil.getAutoLoginKey(context));
    }
}
