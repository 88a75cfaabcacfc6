package com.ixlefen.ywlogin.http;

/**
 * Posted to the main thread when a PostRequest with a callback starts; the counterpart of
 * GetStartTask.
 */
class PostStartTask implements Runnable {
  final PostRequest request;

  PostStartTask(PostRequest request) {
    super();
    this.request = request;
  }

  @Override
  public void run() {
    if (request.callback == null) {
      HttpClientImpl.cancelRequest(request);
    }
  }

}
