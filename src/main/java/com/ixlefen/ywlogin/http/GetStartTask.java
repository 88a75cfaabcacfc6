package com.ixlefen.ywlogin.http;

/**
 * Posted to the main thread when a GetRequest starts. The request thread calls onStart itself, so
 * the main thread only learns here whether the request was cancelled before it began.
 */
class GetStartTask implements Runnable {
  final GetRequest request;

  GetStartTask(GetRequest request) {
    super();
    this.request = request;
  }

  @Override
  public void run() {
    // A request cancelled before it started is deregistered at once.
    if (request.callback == null) {
      HttpClientImpl.cancelRequest(request);
    }
  }

}
