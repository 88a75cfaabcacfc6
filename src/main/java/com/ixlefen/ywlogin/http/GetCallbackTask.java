/*
 * Delivers a finished GET's result on the main thread: onSuccess when the response is valid,
 * otherwise onFailure, and then removes the request from the pending list.
 */
package com.ixlefen.ywlogin.http;

class GetCallbackTask implements Runnable {
  final GetRequest request;
  final HttpResponse resp;

  GetCallbackTask(GetRequest request, HttpResponse resp) {
    super();
    this.request = request;
    this.resp = resp;
  }

  @Override
  public void run() {
    // A request canceled before this runs has a null callback, so neither the delivery nor the
    // removal happens.
    if (request.callback != null) {
      if (resp.isValid()) {
        request.callback.onSuccess(resp);
      } else {
        request.callback.onFailure(resp);
      }

      HttpClientImpl.cancelRequest(request);

    }
  }

}
