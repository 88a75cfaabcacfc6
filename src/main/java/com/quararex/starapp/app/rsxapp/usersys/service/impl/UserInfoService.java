/*
 * Runs user-info commands sent to it as started-service intents, choosing the work by the string
 * in the cmd extra. onCreate looks up the AppDataManager and the AccountService once.
 * onStartCommand then dispatches to the matching private method, which moves its work to a new
 * thread. It cannot be bound, since onBind returns null.
 */
package com.quararex.starapp.app.rsxapp.usersys.service.impl;

import android.app.Service;
import android.common.framework.ACBaseApplication;
import android.common.framework.manager.ManagerRegistry;
import android.common.framework.util.StringUtils;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quararex.starapp.app.rsxapp.rsxcommon.AppDataManager;
import com.quararex.starapp.app.rsxapp.rsxcommon.db.ContentDao;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;

/**
 * 同步获取用户信息，并存入sqlite数据库
 * 
 */

public class UserInfoService extends Service {
    /**
     * Looked up in onCreate, which runs before any onStartCommand, so they are set for every
     * command.
     */
    AccountService userService;
    AppDataManager userInfoManager;
    public static final String CMD_EXTRA = "cmd";
    public static final String CMD_GET_USER_INFO = "cmd_getuserinfo";
    public static final String CMD_UPDATE_USER_INFO = "cmd_updateUserInfoInDB";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        userInfoManager = ACBaseApplication.getServiceManager().getService(ManagerRegistry.class)
                .getManager(AppDataManager.class);
        userService = ACBaseApplication.getServiceManager().getService(AccountService.class);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent or an unknown cmd does nothing.
        if (intent != null) {
            String cmd = intent.getStringExtra(CMD_EXTRA);
            if (StringUtils.isEqual(CMD_GET_USER_INFO, cmd)) {
                fetchUserInfo();
            } else if (StringUtils.isEqual(CMD_UPDATE_USER_INFO, cmd)) {
                 updateUserInfoInDb(UserInfoService.this);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 记录用户信息、利用sqlite-userinfotab数据库更新用户信息
     */
    private void updateUserInfoInDb(Context context) {

         // Nothing is done when the account service has no user.
         if(userService.getUser() == null){
             return;
         }
         String userId = userService.getUserId();
         final ContentDao contentDao = new ContentDao(context);
         // The delete runs on its own thread because onStartCommand is called on the main thread.
         new Thread(new Runnable() {
         
         @Override
         public void run() {
         contentDao.getSystemDao().deleteuinfo();
         }
         }).start();

        
    }

    private void fetchUserInfo() {
        new Thread(new Runnable() {

            @Override
            public void run() {
            }
        }).start();

    }

}
