/*
 * Refuses every authentication challenge. Returning null tells OkHttp to stop and hand back the
 * 401 or 407 response as it is.
 */
package com.ixlefen.ywlogin.http;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

final class NoAuthenticator implements Authenticator {
  @Override
  public Request authenticate(Route route, Response response) {
    return null;
  }
}
