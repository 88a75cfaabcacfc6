/*
 * Builds a GET request for the url with the int tag and the User-Agent from buildUserAgent, for
 * HttpManager to send.
 */
package com.base.android.common.http;

import okhttp3.Request;

public class GetRequest extends HttpRequest {

    public GetRequest(int tag, String url, RequestListener l) {
        super(tag, url, null, l);
        request = new Request.Builder()
                .tag(tag)
                .url(url)
                .header("User-Agent",buildUserAgent()!=null?buildUserAgent():"")
                .build();
    }
}
