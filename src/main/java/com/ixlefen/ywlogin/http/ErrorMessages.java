/*
 * Turns the negative client error codes from the request classes into messages for the user. It
 * picks Simplified or Traditional Chinese from the LoginClient singleton's language setting. Each
 * message ends with the code in parentheses, so -20004 yields the network-not-connected text
 * followed by (-20004).
 */
package com.ixlefen.ywlogin.http;

import com.ixlefen.ywlogin.login.LoginClient;

public class ErrorMessages {

  public static String getErrorMessage(int code) {
    // Stays empty for any code not listed, such as an HTTP status like 404 or the -20051 to -20062
    // codes from ResponseParser.fromException. Callers therefore get an empty string, not null.
    String msg = "";
    // Simplified Chinese messages, otherwise Traditional Chinese
    if (LoginClient.getInstance().isSimplifiedChinese()) {
      switch (code) {
        // -20000, -20001 and -20008 share the same generic network-error text, and only the
        // appended code tells them apart.
        case -20000:
          msg = "网络异常，请检查后重试(" + code + ")";
          break;
        case -20001:
          msg = "网络异常，请检查后重试(" + code + ")";
          break;
        case -20002:
          msg = "参数错误，请重试(" + code + ")";
          break;
        case -20003:
          msg = "编码格式不支持，请重试(" + code + ")";
          break;
        case -20004:
          msg = "网络未连接，请设置网络(" + code + ")";
          break;
        case -20005:
          msg = "访问地址错误，请检查后重试(" + code + ")";
          break;
        case -20006:
          msg = "数据解析错误，请重试(" + code + ")";
          break;
        case -20008:
          msg = "网络异常，请检查后重试(" + code + ")";
          break;

        default:
          break;
      }
    } else {
      // Lists the same eight codes as the simplified branch. With no default case here, an unknown
      // code likewise leaves msg empty.
      switch (code) {
        case -20000:
          msg = "網路異常，請檢查後重試(" + code + ")";
          break;
        case -20001:
          msg = "網路異常，請檢查後重試(" + code + ")";
          break;
        case -20002:
          msg = "參數錯誤，請重試(" + code + ")";
          break;
        case -20003:
          msg = "編碼格式不支援，請重試(" + code + ")";
          break;
        case -20004:
          msg = "網路未連接，請設置網路(" + code + ")";
          break;
        case -20005:
          msg = "訪問位址錯誤，請檢查後重試(" + code + ")";
          break;
        case -20006:
          msg = "資料解析錯誤，請重試(" + code + ")";
          break;
        case -20008:
          msg = "網路異常，請檢查後重試(" + code + ")";
          break;
      }
    }
    return msg;
  }

}
