/*
 * Result of one HTTP call. It holds a success flag, either an HTTP status or a negative client
 * error code, an optional text body, and a source marker set by ResponseParser.
 */
package com.ixlefen.ywlogin.http;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class HttpResponse {

  private boolean success;
  public int code;
  private String body;
  private Bitmap bitmap;
  /**
   * Stays -1 until set; ResponseParser.parse always passes 0.
   */
  public long contentLength = -1;
  private int source;

  public HttpResponse() {
  }

  public HttpResponse(boolean success, int code) {
    this.success = success;
    this.code = code;
  }

  public HttpResponse(boolean success, int code, int source, String body, long contentLength) {
    this.success = success;
    this.code = code;
    this.body = body;
    this.source = source;
    this.contentLength = contentLength;
  }

  /**
   * A 2xx response with an empty body counts as invalid and goes to onFailure, for example a 204.
   */
  public boolean isValid() {
    return success && ((body != null && body.length() > 0) || (bitmap != null && !bitmap.isRecycled()));
  }

  public String getBody() {
    return body;
  }

  public JSONObject toJson() {
    try {
      // On any parse failure, success turns false and code becomes -20006. Later isValid calls
      // then return false, and ErrorMessages shows the data-parse message.
      return new JSONObject(body);
    } catch (Exception e) {
      success = false;
      code = -20006;
    }
    return null;
  }
}
