/*
 * Synchronous HTTP contract: each method blocks the calling thread until an HttpResponse is ready.
 */
package com.ixlefen.ywlogin.http;

import android.content.ContentValues;

public interface HttpApi {

  HttpResponse get(String url);

  HttpResponse post(String url, ContentValues params);
}
