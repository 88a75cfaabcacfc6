/*
 * Implements the image-check interface by running either the answer submission or a refresh of the
 * check as a task on a background pool, giving each task the login client, a Handler and the
 * caller's callback.
 */
package com.ixlefen.ywlogin.login;

import android.os.Handler;

import com.ixlefen.ywlogin.http.ExecutorPool;

class ImgValidateHandler implements ImgValidateInterface{
    final LoginClient loginManager;

    ImgValidateHandler(LoginClient loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void doValidate(String sessionKey, String code, YWCallBack callback) {
        // new Handler() binds to the calling thread's Looper, so both methods must be called from
        // a thread that has one, such as the main thread.
        Handler handler = new Handler();
        ExecutorPool.getPool(0).submit(
                new ImgValidateSubmitTask(this, sessionKey,code, handler, callback));
    }

    @Override
    public void reGetImgValidateCode(YWCallBack callback) {
        Handler handler = new Handler();
        ExecutorPool.getPool(0).submit(new ImgValidateRefreshTask(this, handler, callback));
    }

}
