/*
 * A LoginTask whose request has type "downsms" plus the tokenId and userId from DownSmsLoginTask,
 * so its answer goes through LoginTask's code routing.
 */
package com.jaltelio.QDLoginSDK.android.core.login.sms;

import android.content.Context;

import com.jaltelio.QDLoginSDK.android.callback.impl.PwdLoginCallBack;
import com.jaltelio.QDLoginSDK.android.core.login.common.LoginRequest;
import com.jaltelio.QDLoginSDK.android.core.login.common.LoginTask;
import com.jaltelio.QDLoginSDK.util.PrefsUtil;

/**
 * 查询SMS动态密码的状态；用户已用动态密码验证时即登录成功。自动登录设置取loginByDownSms缓存的值。
 */
public class DownSmsCheckTask extends LoginTask {
    public DownSmsCheckTask(String tokenId, String userId, Context context, PwdLoginCallBack callBack) {
        super(context, callBack, new DownSmsRequest(context, tokenId, userId));
    }

    private static class DownSmsRequest extends LoginRequest {
        DownSmsRequest(Context context, String tokenId, String userId) {
            // Automatic login is on only when the cached flag is exactly the string "1".
            super(context, "downsms", "1".equals(PrefsUtil.getString(context, "cache_autoLoginFlag")) ? 1 : 0,
                    parse(PrefsUtil.getString(context, "cache_autoLoginKeepTime")));
            params.put("tokenid", tokenId);
            params.put("userid", userId);
        }

        /**
         * A missing or non-numeric keep time becomes 0, since parseInt throws
         * NumberFormatException for null as well. For example, "7" gives 7, while "" or "7d" give
         * 0.
         */
        private static int parse(String s) {
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
