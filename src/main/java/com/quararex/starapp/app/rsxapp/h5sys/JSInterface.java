/*
 * Bridges a WebView page and native code. Methods marked @JavascriptInterface are called from page
 * script, on a thread other than the main one, and receiveMsgFromExternal sends replies back to
 * the page. sendMsgToExternal dispatches on a command string to fixed handlers, posting view work
 * to the UI thread as task objects. It falls back to a callback table filled in the constructor.
 * getClientConfig and getLovedContent return JSON strings to the page directly.
 */
package com.quararex.starapp.app.rsxapp.h5sys;

import android.app.Activity;
import android.common.framework.ACBaseApplication;
import android.common.framework.config.AppConfig;
import android.common.framework.util.ErrorLogger;
import android.common.framework.util.NetworkUtil;
import android.common.framework.util.StringUtils;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.db.ContentDao;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Author;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondContentCollectlistResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.SaveDataService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.WriteService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class JSInterface {
    public final static String TAG = "JSInterface";
    private ContentDao localDb;

    Activity activity;

    /**
     * Filled from the caller's map at construction, so later changes to that map are not seen. It
     * is checked only after every built-in command fails to match, so a built-in name cannot be
     * overridden.
     */
    private final HashMap<String, H5Service.JsCallback> callbacks = new HashMap<String, H5Service.JsCallback>();

    private Handler mainHandler;

    WebView webView;

    H5Host.HostCallback callback;

    /**
     * A null externalCallbacks leaves only the built-in commands. The main-looper handler lets
     * showToast post from the script thread.
     */
    public JSInterface(Activity act, H5Host.HostCallback _callback, HashMap<String, H5Service.JsCallback> externalCallbacks, WebView webview) {
        callback = _callback;
        activity = act;
        webView = webview;
        if(externalCallbacks!=null){
            callbacks.putAll(externalCallbacks);
        }

        localDb = new ContentDao(act);

        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Hands cmd and payload to a task on the UI thread. It is also used internally to answer
     * IS_LOGINED under the same cmd.
     */
    public void receiveMsgFromExternal(String cmd,final String object) {
        ErrorLogger.debug(TAG, "receiveMsgFromExternal cmd is : " + cmd);
        ErrorLogger.debug(TAG, "receiveMsgFromExternal object is : " + object);

        activity.runOnUiThread(new ReceiveMsgTask(this, cmd ,object));
    }

    /**
     * Script calls arrive off the main thread, so the toast is posted to the main looper instead
     * of being shown directly.
     */
    @JavascriptInterface
    public void showToast(String text){
        mainHandler.post(new ShowToastTask(this, text));
    }

    @JavascriptInterface
    public void sendMsgToExternal(String cmd, final String object) {
        ErrorLogger.debug(TAG, "sendMsgToExternal cmd is : " + cmd);
        ErrorLogger.debug(TAG, "sendMsgToExternal object is : " + object);

        // 系统准备
        if (StringUtils.isEqual(cmd, "WEB_SYSTEM_READY")) {
            activity.runOnUiThread(new SystemReadyTask(this));
        }
        else if(StringUtils.isEqual(cmd, "READ_WITH_READER")){
            activity.runOnUiThread(new ReadWithReaderTask(this, object));
        }
        else if(StringUtils.isEqual(cmd, "OPEN_VIEW_WITH_URL")){
            activity.runOnUiThread(new OpenViewTask(this, object));
        }
        else if(StringUtils.isEqual(cmd, "IS_LOGINED")){
            AccountService accountService = ACBaseApplication
                    .getServiceManager().getService(AccountService.class);
            // When not logged in, the login flow starts and the reply is left to LoginCallback.
            // When already logged in, the page gets an immediate reply with login_state 1 and
            // datastate "1".
            if(!accountService.isLoggedIn()){
                accountService.login(activity, new LoginCallback(this, cmd));
            }else{
                JSONObject response = new JSONObject();
                response.put("login_state", 1);
                response.put("datastate", "1");
                receiveMsgFromExternal(cmd, response.toJSONString());
            }
        }
        else if(StringUtils.isEqual(cmd, "CLOSE_WEB_VIEW")){
            // Only this command checks that the activity is still alive before posting.
            if(activity!=null && !activity.isFinishing())
                activity.runOnUiThread(new CloseViewTask(this));
        }
        else if(StringUtils.isEqual(cmd, "POKE_TO_LOVE")){
            try {
                // The payload is parsed into a ContentSimple, converted to a local record, and
                // handed to SaveDataService with the collect command. A parse failure shows the
                // system-error toast and is logged; a null result does nothing.
                ContentSimple contentSimple = JSON.parseObject(object, ContentSimple.class);
                if(contentSimple!=null) {
                    TBContent content = contentSimple.convertToSimpleLocalData();
                    Intent intent = new Intent(activity, SaveDataService.class);
                    intent.putExtra("cmd", SaveDataService.CMD_COLLECT);
                    intent.putExtra("data", content);
                    activity.startService(intent);
                }
            } catch (Exception e) {
                showToast(activity.getString(R.string.system_error));
                ErrorLogger.error(e);
            }
        } else if(StringUtils.isEqual(cmd, "CMD_WRITE")){
            // Reads r_name and r_id from the payload. getIntValue gives 0 when r_id is absent.
            JSONObject obj = JSON.parseObject(object);
            String rName = obj.getString("r_name");
            WriteService writeService = ACBaseApplication.getServiceManager().getService(WriteService.class);
            int rId = obj.getIntValue("r_id");
            writeService.write(activity, rId, rName);
        }else if (callbacks.get(cmd)!=null) {
            callbacks.get(cmd).invoke(object);
        }
    }

    @JavascriptInterface
    public String getClientConfig(){
        AccountService accountService = ACBaseApplication
                .getServiceManager().getService(AccountService.class);
        org.json.JSONObject json = new org.json.JSONObject();

        try {
            // 设置渠道
            json.put("channel", AppConfig.getInstance().getChannel());
            // 设置u_id
            json.put("u_id", accountService.getUserId());
            json.put("md5_token", accountService.getMd5Token());
            if(accountService.getUser()!=null)
                json.put("u_avatar", accountService.getUser().getU_icon());
            // 网络类型
            json.put("network_type", NetworkUtil.getNetworkType(ACBaseApplication.getInstance().getApplicationContext()));
        } catch (JSONException e) {
            ErrorLogger.error(e);
        }
        return json.toString();
    }

    @JavascriptInterface
    public String getLovedContent(){
        AccountService accountService = ACBaseApplication
                .getServiceManager().getService(AccountService.class);

        SecondContentCollectlistResponse response = new SecondContentCollectlistResponse();

        if(accountService.getUser()!=null){
            response.setDatastate("0");
        } else {
            ArrayList<ContentSimple> contentSimpleList = new ArrayList<>();

            try {
                // Only the author name is copied into the Author object. A query exception is
                // logged and keeps whatever rows were mapped before it.
                for(TBContent data:localDb.queryContents(accountService.getUserId(), "0")){
                    ContentSimple contentSimple = new ContentSimple();
                    Author author = new Author();
                    author.setU_name(data.getAuthorName());
                    contentSimple.setC_desc(data.getBookDesc());
                    contentSimple.setC_title(data.getBookName());
                    contentSimple.setC_jpg(data.getC_jpg());
                    contentSimple.setIslove(data.getIsLoved());
                    contentSimple.setAuthor(author);
                    contentSimple.setC_collot(data.getC_collot());
                    contentSimple.setC_id(data.getC_id());
                    contentSimple.setC_image(data.getC_image());
                    contentSimpleList.add(contentSimple);
                }
            }catch (Exception e){
                ErrorLogger.error(e);
            }

            if(contentSimpleList.size()==0){
                response.setDatastate("0");
            } else {
                response.setDatastate("1");
                response.setContents(contentSimpleList);
            }
        }

        // If serialization throws, the exception is dropped and null is returned to the page.
        String result=null;
        try {
            result =JSON.toJSONString(response);
            ErrorLogger.debug(TAG, "" + result);
        } catch (Exception e) {
        }
        return result;
    }

}
