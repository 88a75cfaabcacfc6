/*
 * Runnable that delivers a stored error code and message to the callback's onError when run, or
 * does nothing if the callback is null.
 */
package com.ixlefen.ywlogin.login;

final class ErrorTask implements Runnable {
    final YWCallBack callback;
    final int errorCode;
    final String errorMessage;

    ErrorTask(YWCallBack callback, int errorCode, String errorMessage) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        if (callback != null)
            callback.onError(errorCode, errorMessage);
    }
}
