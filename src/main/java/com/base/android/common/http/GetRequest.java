package com.base.android.common.http;

import a.ab;

public class GetRequest extends HttpRequest {

    /**
     * Builds the request with no params, carrying the tag and the device User-Agent.
     */
    public GetRequest(int tag, String url, RequestListener l) {
        super(tag, url, null, l);
        request = new ab.a_2()
                .a(tag)
                .a(url)
                .a("User-Agent",buildUserAgent()!=null?buildUserAgent():"")
                .d();
    }
}
