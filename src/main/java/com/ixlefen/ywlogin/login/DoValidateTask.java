/*
 * Runnable that asks the callback to run an image check, passing it the validator to submit the
 * answer with, the session key and the image source; it is skipped when the callback is null.
 */
package com.ixlefen.ywlogin.login;

final class DoValidateTask implements Runnable {
    final YWCallBack callback;
    final ImgValidateInterface validator;
    final String sessionKey;
    final String imgSrc;

    DoValidateTask(YWCallBack callback, ImgValidateInterface validator, String sessionKey, String imgSrc) {
        this.callback = callback;
        this.validator = validator;
        this.sessionKey = sessionKey;
        this.imgSrc = imgSrc;
    }

    @Override
    public void run() {
        if (callback != null)
            callback.doValidate(validator, sessionKey, imgSrc);
    }
}
