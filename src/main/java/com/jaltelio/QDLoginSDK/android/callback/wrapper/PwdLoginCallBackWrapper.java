package com.jaltelio.QDLoginSDK.android.callback.wrapper;

import com.jaltelio.QDLoginSDK.android.callback.impl.PwdLoginCallBack;

/**
 * 包装PwdLoginCallBack，包装已有的包装类时直接取其内部的回调
 * 
 */
public class PwdLoginCallBackWrapper implements PwdLoginCallBack {

    /**
     * Never holds another PwdLoginCallBackWrapper: the constructor unwraps one level, and a
     * wrapper's delegate is itself never a wrapper.
     */
    private PwdLoginCallBack delegate;

    public PwdLoginCallBackWrapper(PwdLoginCallBack cb) {
        if (cb instanceof PwdLoginCallBackWrapper) {
            delegate = ((PwdLoginCallBackWrapper) cb).delegate;
        } else {
            this.delegate = cb;
        }
    }

    @Override
    public void callback(int flag, String result, String data, String reserved) {
        // Every method forwards its arguments unchanged to the delegate.
        delegate.callback(flag, result, data, reserved);
    }

    @Override
    public void eCardCallBack(int flag, String result, String guid, String[] passwords) {
        delegate.eCardCallBack(flag, result, guid, passwords);
    }

    @Override
    public void eKeyCallBack(int flag, String result, String guid, String password) {
        delegate.eKeyCallBack(flag, result, guid, password);
    }

    @Override
    public void imageVerifyCodeCallBack(int flag, String result, String guid, String userInputVerifyCode) {
        delegate.imageVerifyCodeCallBack(flag, result, guid, userInputVerifyCode);

    }

    @Override
    public void phoneVerifyCodeCallBack(int flag, String result) {
        delegate.phoneVerifyCodeCallBack(flag, result);
    }

}
