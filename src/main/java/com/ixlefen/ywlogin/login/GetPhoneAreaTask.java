/*
 * Runnable that passes a JSON array of phone area entries to the callback when run, unless the
 * callback is null.
 */
package com.ixlefen.ywlogin.login;

import org.json.JSONArray;

final class GetPhoneAreaTask implements Runnable {
    final YWCallBack callback;
    final JSONArray areas;

    GetPhoneAreaTask(YWCallBack callback, JSONArray areas) {
        this.callback = callback;
        this.areas = areas;
    }

    @Override
    public void run() {
        if (callback != null)
            callback.onGetPhoneArea(areas);
    }
}
