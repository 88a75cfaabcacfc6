package com.ixlefen.ywlogin.http;

import a.ab;
import a.ad;
import a.af;
import a.b_2;

/**
 * authenticate always returns null, for any route and response.
 */
final class NoAuthenticator implements b_2 {
  @Override
  public ab authenticate(af route, ad response) {
    return null;
  }
}
