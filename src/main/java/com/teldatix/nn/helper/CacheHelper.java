/*
 * Reads and writes the cached home page text under the "cache_omnibus_page" entry through the
 * cache read and write tasks, and reads a separate "cache_read_main" entry. The static methods
 * start a task and either leave the result to the caller's TaskCallback, log a successful write,
 * or ignore the outcome. The instance path reads the cached text, parses it into a HomeIndex on a
 * new thread, and posts it to a Handler that passes it to the ResultCallback given to the
 * constructor. That Handler is bound to the Looper of the thread that creates the helper, so
 * onResult2 runs there.
 */
package com.teldatix.nn.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.base.android.common.storage.CacheReadTask;
import com.base.android.common.storage.CacheWriteTask;
import com.base.android.common.storage.TaskCallback;
import com.base.android.common.util.Logger;
import com.teldatix.nn.model.ApiResponseParser;
import com.teldatix.nn.model.vo.HomeIndex;
import com.teldatix.nn.net.ResultCallback;

/**
 * 缓存
 */
public class CacheHelper {
    private ResultCallback callback;
    /**
     * sequence starts at 10 and pageMessageWhat takes that value, leaving sequence at 11; the code
     * only needs the value sent in getOmnibusPageInfo to match the one checked in handleMessage.
     */
    private static int sequence = 10;
    private static int pageMessageWhat = sequence++;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == pageMessageWhat) {
                // Always reports request code 0 and success true, with the parsed HomeIndex as the
                // payload.
                callback.onResult2(0, true, msg.obj);
            }

        }
    };

    /**
     * callback must not be null: the handler calls it without a check whenever a parsed page
     * arrives.
     */
    public CacheHelper(ResultCallback callback) {
        this.callback = callback;
    }

    public static void saveOmnibusPageInfo(Context context, String info) {
        Logger.debug("CacheHelper,saveOmnibusPageInfo--info:" + info);
        CacheWriteTask task = new CacheWriteTask(context, new TaskCallback() {
            @Override
            public void onComplete(int requestId, int resultCode, Object data) {
                if (resultCode == CacheWriteTask.SUCCESS) {
                    Logger.verbose("缓存精选页面数据成功");
                }

            }
        });
        // Uses the same entry name as loadOmnibusPageInfo, getOmnibusPageInfo and
        // saveOmnibusPageSilently, so all of them share one cached page.
        task.setEntry("cache_omnibus_page", info);
        task.execute();
    }

    public static void loadOmnibusPageInfo(Context context, TaskCallback listener) {
        CacheReadTask task = new CacheReadTask(context, listener);
        task.setQuery("cache_omnibus_page", 0);
        task.execute();
    }

    public void getOmnibusPageInfo(Context context) {
        Logger.debug("CacheHelper,getOmnibusPageInfo--－－－－:");
        CacheReadTask task = new CacheReadTask(context, new TaskCallback() {
            @Override
            public void onComplete(int requestId, int resultCode, Object data) {
                if (resultCode == CacheReadTask.SUCCESS) {
                    // The cached data is cast to String; any other type would throw
                    // ClassCastException inside this callback.
                    String info = (String) data;
                    Logger.debug("CacheHelper,getOmnibusPageInfo--－－－－:" + info);

                    // Parsing runs on a new thread, and the result goes back through the handler
                    // instead of calling callback directly, so onResult2 runs on the handler's
                    // thread rather than the parser thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ApiResponseParser parser = new ApiResponseParser();
                            HomeIndex index = parser.parseHomeIndex(info);
                            Message msg = Message.obtain();
                            msg.what = pageMessageWhat;
                            msg.obj = index;
                            handler.sendMessage(msg);

                        }
                    }).start();
                }

            }
        });
        task.setQuery("cache_omnibus_page", 0);
        task.execute();
    }

    /**
     * 静默的缓存数据，不需要提示
     */
    public static void saveOmnibusPageSilently(Context context, String info) {
        // A null callback means neither success nor failure of this write is reported.
        CacheWriteTask task = new CacheWriteTask(context, null);
        task.setEntry("cache_omnibus_page", info);
        task.execute();
    }

    /**
     * Reads the "cache_read_main" entry, which no method in this class writes.
     */
    public static void readMainPage(Context context, TaskCallback listener) {
        CacheReadTask task = new CacheReadTask(context, listener);
        task.setQuery("cache_read_main", 0);
        task.execute();
    }


}
