package com.ixlefen.ywlogin.http;

/**
 * No-op hooks, so subclasses override only what they need. onStart and onBackgroundSuccess are
 * called on the request thread. onSuccess and onFailure are posted to the main thread.
 */
public class RequestCallback {
  public void onStart() {
  }

  public void onSuccess(HttpResponse response) {
  }

  public void onBackgroundSuccess(HttpResponse response) {
  }

  public void onFailure(HttpResponse response) {
  }

  public void onFinish() {
  }
}
