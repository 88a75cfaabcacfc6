/*
 * Forwards each PwdLoginCallBack method unchanged to one inner callback, which lets OpenAPI wrap
 * whatever callback the caller passes. Wrapping an existing wrapper takes that wrapper's own
 * delegate, so repeated wrapping still leaves a single layer of forwarding.
 */
package com.jaltelio.QDLoginSDK.android.callback.wrapper;

import com.jaltelio.QDLoginSDK.android.callback.impl.PwdLoginCallBack;

/**
 * 包装PwdLoginCallBack，包装已有的包装类时直接取其内部的回调
 * 
 */
public class PwdLoginCallBackWrapper implements PwdLoginCallBack {

    /**
     * Set only in the constructor. It never holds another PwdLoginCallBackWrapper passed to that
     * constructor.
     */
    private PwdLoginCallBack delegate;

    public PwdLoginCallBackWrapper(PwdLoginCallBack cb) {
        // For example, new PwdLoginCallBackWrapper(new PwdLoginCallBackWrapper(cb)) forwards
        // straight to cb, not through the middle wrapper.
        if (cb instanceof PwdLoginCallBackWrapper) {
            delegate = ((PwdLoginCallBackWrapper) cb).delegate;
        } else {
            this.delegate = cb;
        }
    }

    @Override
    public void callback(int flag, String result, String data, String reserved) {
        delegate.callback(flag, result, data, reserved);
    }

    @Override
    public void eCardCallBack(int result, String message, String guid, String[] passwords) {
        delegate.eCardCallBack(result, message, guid, passwords);
    }

    @Override
    public void eKeyCallBack(int result, String guid, String password, String reserved) {
        delegate.eKeyCallBack(result, guid, password, reserved);
    }

    @Override
    public void imageVerifyCodeCallBack(int result, String guid, String userInputVerifyCode, String reserved) {
        delegate.imageVerifyCodeCallBack(result, guid, userInputVerifyCode, reserved);

    }

    @Override
    public void phoneVerifyCodeCallBack(int result, String reserved) {
        delegate.phoneVerifyCodeCallBack(result, reserved);
    }

}
