/*
 * Performs a blocking form-encoded POST through the shared OkHttp client. It can be called
 * directly via execute, or run as a Runnable that uses its url and values fields and reports to a
 * RequestCallback. As a Runnable it hands results to the main thread through PostCallbackTask.
 */
package com.ixlefen.ywlogin.http;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import android.content.ContentValues;

import java.io.IOException;
import java.util.Map;

public class PostRequest implements HttpClientImpl.Cancelable, Runnable {
  private String url;
  private ContentValues values;

  public PostRequest() {
    super();
  }

  RequestCallback callback;

  /**
   * Leaves callback in place. After cancelRequest, a PostCallbackTask already queued still calls
   * onSuccess or onFailure.
   */
  @Override
  public void cancel() {

  }

  @Override
  public void run() {
    if (callback != null) {
      // Unlike GetRequest, the start task is posted only when a callback is set.
      HttpClientImpl.mainHandler.post(new PostStartTask(this));
    }

    if (callback != null) {
      // Runs on the calling thread, not the main thread.
      callback.onStart();
    }
    // Blocks for the whole call, up to the client's 20000 ms timeouts.
    final HttpResponse resp = execute(url, values);
    if (callback != null) {
      if (resp.isValid()) {
        // Called on the request thread before delivery is posted to the main thread.
        callback.onBackgroundSuccess(resp);
      }
      HttpClientImpl.mainHandler.post(new PostCallbackTask(this, resp));
    }
  }

  /**
   * Each entry of params is given to the FormBody builder as a string via toString(), and null
   * params add nothing. Failures of the call map as in GetRequest: IOExceptions through
   * fromException, others to -20001.
   */
  public HttpResponse execute(String url, ContentValues params) {
    HttpResponse result = null;
    FormBody.Builder builder = new FormBody.Builder();
    if (params != null) {
      for (Map.Entry<String, Object> entry : params.valueSet()) {
        // A null value in params throws NullPointerException here, before the try block. It
        // reaches the caller instead of becoming an error response.
        builder.add(entry.getKey(), entry.getValue().toString());
      }
    }
    Request.Builder reqBuilder = new Request.Builder();
    reqBuilder.url(url);
    // FormBody is sent as application/x-www-form-urlencoded, so empty or null params still post an
    // empty form.
    reqBuilder.post(builder.build());
    HttpClientImpl.addRefererHeader(reqBuilder);
    Request request = reqBuilder.build();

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
