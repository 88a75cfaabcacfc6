package com.ixlefen.ywlogin.http;

import a.ab;
import a.ad;

import java.io.IOException;

/**
 * A null callback means cancelled, and each delivery step rechecks it.
 */
public class GetRequest implements HttpClientImpl.Cancelable, Runnable {
  private String url;
  RequestCallback callback;

  public GetRequest(String url) {
    super();
    this.url = url;
  }

  @Override
  public void cancel() {
    // Clearing the callback stops the later steps that have not yet checked it.
    callback = null;
  }

  @Override
  public void run() {
    HttpClientImpl.mainHandler.post(new GetStartTask(this));
    if (callback != null) {
      callback.onStart();
    }
    HttpResponse resp = execute(url);
    // Only valid responses reach onBackgroundSuccess, on this thread, before the result is posted
    // to the main thread.
    if (callback != null) {
      if (resp.isValid()) {
        callback.onBackgroundSuccess(resp);
      }
      HttpClientImpl.mainHandler.post(new GetCallbackTask(this, resp));
    }
  }

  /**
   * Exceptions from the call are not rethrown. IOExceptions map through fromException and anything
   * else maps to -20001.
   */
  public HttpResponse execute(String url) {
    HttpResponse t = null;
    ab.a_2 builder = new ab.a_2();
    builder.a(url);
    HttpClientImpl.addRefererHeader(builder);
    ab request = builder.d();

    try {
      ad resp = HttpClientImpl.client.a(request).b();

      t = ResponseParser.parse(resp);
    } catch (IOException e) {
      e.printStackTrace();
      t = ResponseParser.fromException(e);
    } catch (Exception e) {
      e.printStackTrace();
      t = new HttpResponse(false, -20001);
    }
    return t;
  }

}
