/*
 * Holds the shared networking state. That is one OkHttpClient built once at class load, a Handler
 * bound to the main looper for posting callbacks, and the list of pending cancelable requests. get
 * and post create a request object and run its execute on the caller's thread. Called on the main
 * thread, they come back as failures with code -20001.
 */
package com.ixlefen.ywlogin.http;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class HttpClientImpl implements HttpApi {

  private static int timeoutMillis = 20000;
  private static ArrayList<PendingCallback> pendingCallbacks = new ArrayList<>();
  /**
   * Changes made to this builder after class loading do not reach client, which was already built
   * from it.
   */
  public static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
  public static Handler mainHandler = new Handler(Looper.getMainLooper());
  public static OkHttpClient client;

  static {
    // Declines every authentication challenge, so a 401 comes back as an unsuccessful response
    // instead of being retried.
    clientBuilder.authenticator(new NoAuthenticator());

    clientBuilder.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
    clientBuilder.readTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
    client = clientBuilder.build();
  }


  @Override
  public HttpResponse get(String url) {
    GetRequest request = new GetRequest(url);
    return request.execute(url);
  }

  @Override
  public HttpResponse post(String url, ContentValues params) {
    PostRequest postRequest = new PostRequest();
    return postRequest.execute(url, params);
  }

  /**
   * Wraps a Cancelable so that cancelRequest can find it by identity.
   */
  private class PendingCallback {
    Cancelable callback;
  }

  public interface Cancelable {
    public void cancel();
  }

  public static void addRefererHeader(Request.Builder builder) {
    if (builder != null) {
      // addHeader appends rather than replaces, so a builder that already carries a referer ends
      // up with two.
      builder.addHeader("referer", "http://android.reader.example");
    }
  }

  public static void cancelRequest(Cancelable callback) {
    // Iterates over a copy, so removing entries from pendingCallbacks inside the loop does not
    // throw ConcurrentModificationException.
    ArrayList<PendingCallback> cache = new ArrayList<>();
    cache.addAll(pendingCallbacks);
    for (PendingCallback task : cache) {
      // Matches by reference, not equals. Every entry holding that object is canceled and removed.
      if (task.callback == callback) {
        task.callback.cancel();
        pendingCallbacks.remove(task);
      }
    }
    cache.clear();
  }
}
