/*
 * Connects the app to the XG push SDK and turns a clicked push into navigation. initPush registers
 * the device under a channel and a fixed tag and installs the notification style, and disablePush
 * unregisters it; their outcomes arrive through the SDK's receiver callbacks.
 * handleNotificationClick reads the push's custom JSON and picks a target from type and
 * inner_type. It then starts an in-app screen, the web screen or an external viewer, and for audio
 * content it first loads the item from the server. All methods are static and keep no state.
 */
package com.teldatix.nn.push;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.ContentResponse;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.RadioDetailActivity;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;
import com.teldatix.nn.ui.activity.WebActivity;
import com.tencent.android.tpush.XGBasicPushNotificationBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {
    public static void initPush(final Context context) {
        // The install channel is the session's channel key with a channel_ prefix, so a key of 7
        // is reported as channel_7.
        XGPushConfig.setInstallChannel(context, "channel_" + SessionState.getInstance().getChannelKey());
        // Every call sets the same fixed tag before registering, and the tag result comes back
        // through the receiver's onSetTagResult.
        XGPushManager.setTag(context, "RSX2.0");
        // Registration completes asynchronously, and this callback only logs the token without
        // storing it.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Logger.debug("PushHelper---注册成功，设备token为：" + data);
                Logger.info("PushHelper---i:" + flag);
                Logger.verbose("PushHelper---token:" + XGPushConfig.getToken(context));
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Logger.debug("PushHelper----注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        // 自定义通知样式
        XGBasicPushNotificationBuilder builder = new XGBasicPushNotificationBuilder();
        builder.setIcon(R.mipmap.ic_launcher);
        // The sound comes from the device's alarm ringtone rather than the notification sound, and
        // only vibration uses the system default. FLAG_NO_CLEAR keeps the notification from being
        // removed by a clear-all.
        builder.setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM))
                .setDefaults(Notification.DEFAULT_VIBRATE).setFlags(Notification.FLAG_NO_CLEAR);

        // The builder is stored under style id 2, so it applies to pushes that request that id
        // rather than to every notification.
        XGPushManager.setPushNotificationBuilder(context, 2, builder);
    }

    public static void disablePush(Context context) {
        // Unregistering is asynchronous, and its result arrives in the receiver's
        // onUnregisterResult.
        XGPushManager.unregisterPush(context);
    }

    /**
     * Needs an Activity because it calls startActivity on it without FLAG_ACTIVITY_NEW_TASK; a
     * null result does nothing.
     */
    public static void handleNotificationClick(final Activity context, XGPushClickedResult clickedResult) {
        if (clickedResult != null) {
            String customContent = clickedResult.getCustomContent();
            Logger.info("push--custom content:" + customContent);
            // With these defaults, a missing or unparsable type stays 0, which matches no branch
            // below, so nothing opens.
            int type = 0;
            String url = null;
            String inner_id = null;
            int inner_type = 0;
            try {
                JSONObject jsonObject = new JSONObject(customContent);
                // isNull guards each key so that a missing or JSON-null value keeps its default.
                // getInt also accepts numeric strings, so "type":"1" reads as 1.
                type = jsonObject.isNull("type") ? 0 : jsonObject.getInt("type");
                url = jsonObject.isNull("url") ? null : jsonObject.getString("url");
                inner_type = jsonObject.isNull("inner_type") ? 0 : jsonObject.getInt("inner_type");
                inner_id = jsonObject.isNull("inner_id") ? null : jsonObject.getString("inner_id");
            } catch (JSONException e) {
                e.printStackTrace();
                // Clearing inner_id stops the type 1 branch after a parse error, but fields read
                // before the error stay set. For example, {"type":2,"url":"...","inner_type":"x"}
                // fails on inner_type after url is read, and the web screen still opens.
                inner_id = null;
            }

            // Type 1 routes inside the app by inner_type: 1 and 3 open album screens with
            // key_album_id, 2 opens online text, and 4 fetches audio content first. Other values
            // open nothing.
            if (type == 1 && !StringUtils.isEmpty(inner_id)) {
                //专辑
                if (inner_type == 1) {
                    Intent intent = new Intent(context, ReadAlbumDetailActivity.class);
                    intent.putExtra("key_album_id", inner_id);
                    context.startActivity(intent);
                } else if (inner_type == 2) {
                    //在线指文
                    Intent intent = new Intent(context, ContentInfoActivity.class);
                    intent.putExtra("key_content_id", inner_id);
                    // Content type 0 marks the online text; the audio branch below passes 1
                    // together with a full Content object.
                    intent.putExtra("key_content_type", 0);
                    context.startActivity(intent);
                } else if (inner_type == 3) {
                    //电台专辑
                    Intent intent = new Intent(context, RadioDetailActivity.class);
                    intent.putExtra("key_album_id", inner_id);
                    context.startActivity(intent);
                } else if (inner_type == 4) {
                    //音频指文
                    new ApiRequest(context, new ResultCallback() {
                        @Override
                        public void onResult2(int caller, boolean status, Object result) {
                            if (status) {
                                ContentResponse contentInfo = (ContentResponse) result;
                                if (contentInfo != null && contentInfo.getContent() != null) {
                                    // Copies a subset of the response's fields into a Content, so
                                    // fields not copied here, such as info or desc, are not passed
                                    // in key_content.
                                    Content info = new Content();
                                    info.setAudioLikeNum(contentInfo.getContent().getAudioLikeNum());
                                    info.setAuthor(contentInfo.getContent().getAuthor());
                                    info.setDj(contentInfo.getContent().getDj());
                                    info.setIsLikeAudio(contentInfo.getContent().getIsMp3Collect());
                                    info.setId(contentInfo.getContent().getId());
                                    info.setIsMp3(contentInfo.getContent().getIsMp3());
                                    info.setTitle(contentInfo.getContent().getTitle());
                                    info.setUpdateTime(contentInfo.getContent().getUpdateTime());
                                    info.setMp3Path(contentInfo.getContent().getMp3Path());
                                    info.setPlayNum(contentInfo.getContent().getPlayNum());
                                    info.setTransmitNum(contentInfo.getContent().getTransmitNum());
                                    info.setType(contentInfo.getContent().getType());
                                    info.setReadNum(contentInfo.getContent().getReadNum());
                                    info.setRecommendState(contentInfo.getContent().getRecommendState());
                                    info.setCommentNum(contentInfo.getContent().getCommentNum());
                                    Intent intent = new Intent(context, ContentInfoActivity.class);
                                    intent.putExtra("key_content", info);
                                    intent.putExtra("key_content_id", info.getId());
                                    intent.putExtra("key_content_type", 1);
                                    context.startActivity(intent);
                                }
                            }

                        }
                    }).getContentInfo(inner_id, "null", null);
                }
            } else if (type == 2 && !StringUtils.isEmpty(url)) {
                // Type 2 keeps the address inside the app's WebActivity, while type 3 below hands
                // it to whatever app handles the URI.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("key_url", url);
                context.startActivity(intent);
            } else if (type == 3 && !StringUtils.isEmpty(url)) {
                //web_url
                Logger.info("url:" + url);
                // An implicit ACTION_VIEW intent lets the system choose the handler. If no app
                // accepts the URI, startActivity throws ActivityNotFoundException, which this
                // method does not catch.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        }
    }
}
