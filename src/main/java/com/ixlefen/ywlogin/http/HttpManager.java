/*
 * Thin facade that forwards GET and POST calls to its own HttpClientImpl; each call blocks until
 * the response is built.
 */
package com.ixlefen.ywlogin.http;

import android.content.ContentValues;

public class HttpManager {

  private HttpApi client = new HttpClientImpl();

  public HttpResponse get(String url) {

    return client.get(url);

  }

  public HttpResponse post(String url, ContentValues params) {

    return client.post(url, params);
  }

}
