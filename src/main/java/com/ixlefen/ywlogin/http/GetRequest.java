/*
 * Performs a blocking GET through the shared OkHttp client. It can be called directly via execute,
 * or run as a Runnable that reports progress to a RequestCallback. Canceling clears the callback,
 * so the later steps of run and GetCallbackTask skip it.
 */
package com.ixlefen.ywlogin.http;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class GetRequest implements HttpClientImpl.Cancelable, Runnable {
  private String url;
  RequestCallback callback;

  public GetRequest(String url) {
    super();
    this.url = url;
  }

  @Override
  public void cancel() {
    callback = null;
  }

  @Override
  public void run() {
    // Posted before the null check, so the start task is queued on the main thread even with no
    // callback. onStart below then runs on the calling thread.
    HttpClientImpl.mainHandler.post(new GetStartTask(this));
    if (callback != null) {
      callback.onStart();
    }
    // Blocks this thread for the whole call, up to the 20000 ms connect and read timeouts set in
    // HttpClientImpl.
    HttpResponse resp = execute(url);
    if (callback != null) {
      if (resp.isValid()) {
        // Runs on the request thread before the main-thread delivery is posted, so this work
        // finishes before onSuccess is queued.
        callback.onBackgroundSuccess(resp);
      }
      HttpClientImpl.mainHandler.post(new GetCallbackTask(this, resp));
    }
  }

  /**
   * Uses the argument rather than the url field, so HttpClientImpl.get can call it on its own.
   */
  public HttpResponse execute(String url) {
    HttpResponse result = null;
    Request.Builder builder = new Request.Builder();
    builder.url(url);
    HttpClientImpl.addRefererHeader(builder);
    Request request = builder.build();

    try {
      Response resp = HttpClientImpl.client.newCall(request).execute();

      result = ResponseParser.parse(resp);
    } catch (IOException e) {
      e.printStackTrace();
      result = ResponseParser.fromException(e);
    } catch (Exception e) {
      e.printStackTrace();
      result = new HttpResponse(false, -20001);
    }
    return result;
  }

}
