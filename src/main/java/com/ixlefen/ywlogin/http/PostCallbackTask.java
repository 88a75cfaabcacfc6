/*
 * Delivers a finished POST's result on the main thread: onSuccess for a valid response, otherwise
 * onFailure.
 */
package com.ixlefen.ywlogin.http;

class PostCallbackTask implements Runnable {
  final PostRequest request;
  final HttpResponse resp;

  PostCallbackTask(PostRequest request, HttpResponse resp) {
    super();
    this.request = request;
    this.resp = resp;
  }

  @Override
  public void run() {
    if (request.callback != null) {
      if (resp.isValid()) {
        request.callback.onSuccess(resp);
      } else {
        request.callback.onFailure(resp);
      }
    }
    // Sits outside the callback check, so the request is removed from the pending list even when
    // it has no callback.
    HttpClientImpl.cancelRequest(request);
  }

}
