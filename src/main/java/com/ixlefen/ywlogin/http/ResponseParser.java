/*
 * Converts an OkHttp Response, or a thrown IOException, into an HttpResponse. parse keeps the HTTP
 * status as the code and keeps the body text only for 2xx responses. fromException maps exception
 * types to fixed negative codes, of which only -20000 and -20008 have text in ErrorMessages.
 */
package com.ixlefen.ywlogin.http;

import okhttp3.Response;

import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

public class ResponseParser {

  /**
   * Must run off the main thread, where it throws. The body is read only when the response is
   * successful, and it is closed in every case.
   */
  public static HttpResponse parse(Response response) {
    // Checked first so the body is never read on the main thread. The request classes catch this
    // RuntimeException and turn it into code -20001.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new RuntimeException("can not get http body in main thread");
    }
    String respBody = null;
    try {
      if (response.isSuccessful()) {
        // string() reads the whole body into memory. For a 404, respBody stays null and the
        // response is later invalid.
        respBody = response.body().string();
      }
    } catch (IOException e) {
      // A read failure leaves respBody null while success still follows the status, so isValid
      // then reports false.
      e.printStackTrace();
    } finally {
      try {
        // Closing in finally also covers non-2xx responses, whose body is never read.
        response.body().close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // source is 0 by default, 1 when only the cache response is set, and 2 whenever the network
    // response is set.
    int source = 0;
    if (response.cacheResponse() != null && response.networkResponse() == null) {
      source = 1;
    }
    if (response.networkResponse() != null) {
      source = 2;
    }
    // contentLength is always 0 here, replacing HttpResponse's default of -1.
    return new HttpResponse(
            response.isSuccessful(),
            response.code(),
            source,
            respBody,
            0);
  }

  public static HttpResponse fromException(IOException e) {
    if (e instanceof SSLHandshakeException) {
      return new HttpResponse(false, -20052);
    } else if (e instanceof SSLKeyException) {
      return new HttpResponse(false, -20053);
    } else if (e instanceof SSLPeerUnverifiedException) {
      return new HttpResponse(false, -20054);
    } else if (e instanceof SSLProtocolException) {
      return new HttpResponse(false, -20055);
    } else if (e instanceof SocketTimeoutException) {
      // SocketTimeoutException is not a SocketException, so its place relative to that branch does
      // not matter. It shares -20000's generic network text.
      return new HttpResponse(false, -20000);
    } else if (e instanceof UnknownHostException) {
      return new HttpResponse(false, -20008);
    } else if (e instanceof ConnectException) {
      return new HttpResponse(false, -20056);
    } else if (e instanceof BindException) {
      return new HttpResponse(false, -20057);
    } else if (e instanceof NoRouteToHostException) {
      return new HttpResponse(false, -20058);
    } else if (e instanceof PortUnreachableException) {
      return new HttpResponse(false, -20059);
    } else if (e instanceof SocketException) {
      return new HttpResponse(false, -20060);
    } else if (e instanceof HttpRetryException) {
      return new HttpResponse(false, -20061);
    } else if (e instanceof ProtocolException) {
      return new HttpResponse(false, -20062);
    } else {
      return new HttpResponse(false, -20051);
    }
  }

}
