/*
 * Carries only the md5_token credential on top of the framework BaseRequest; without a setter call
 * the token is null.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

public class BoardPushRequest extends BaseRequest {
    private String md5_token;

    public String getMd5_token() {
        return md5_token;
    }

    public void setMd5_token(String md5_token) {
        this.md5_token = md5_token;
    }

}
