/*
 * Receives the XG push SDK's result callbacks for registering, unregistering and tag changes, plus
 * pass-through text messages, and does no more than log them. Each result handler builds its
 * message from the error code, where 0 means success. Notification click and shown events are
 * accepted with empty bodies, so they trigger nothing in this receiver.
 */
package com.teldatix.nn.push;

import android.content.Context;

import com.base.android.common.util.Logger;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgReceiver extends XGPushBaseReceiver {

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // Returns early on a null context or result, so nothing is logged for those calls.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // An error code of 0 means success; any other value is logged with the code appended.
        if (errorCode == 0) {
            text = message + "注册成功";
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }

        Logger.verbose("PushMsgReceiver---onRegisterResult---" + text);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }

        Logger.verbose("PushMsgReceiver---onUnregisterResult---" + text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }

        Logger.verbose("PushMsgReceiver---onSetTagResult---" + text);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        //获取自定义key-value
        Logger.verbose("PushMsgReceiver---onTextMessage---" + text);
        String customContent = message.getCustomContent();
        // Only non-empty custom content is parsed. If its JSON has a non-null key field, that
        // value is logged, and malformed JSON only prints a stack trace.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // 读取自定义字段key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Logger.debug("get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty, so a clicked notification does nothing in this receiver.
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
    }

}
