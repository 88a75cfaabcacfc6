/*
 * Stores SDK strings either in the private "qdloginsdk" SharedPreferences file or in a
 * process-wide in-memory map, and reads them back with the in-memory map taking precedence. The
 * auto-login guid and key are written together and removed together with synchronous commits. The
 * SSN number and register status go through the general persistent path, which uses an
 * asynchronous apply unless commitNow is requested.
 */
package com.jaltelio.QDLoginSDK.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK的本地存储。持久的值存在SharedPreferences中；非持久的值（cache_开头的）只在进程内缓存。
 */
public class PrefsUtil {
    private static final String PREFS = "qdloginsdk";
    private static final String AUTO_LOGIN_GUID = "autoLoginGuid";
    private static final String AUTO_LOGIN_KEY = "autoLoginKey";
    private static final String SSN_NUMBER = "ssnNumber";
    private static final String REGISTER_STATUS = "registerStatus";
    /**
     * Shared by every thread, so every read and write of it happens inside synchronized (CACHE);
     * its contents are lost when the process ends.
     */
    private static final Map<String, String> CACHE = new HashMap<String, String>();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value, boolean persistent) {
        putString(context, key, value, persistent, false);
    }

    /**
     * @param persistent 是否写入SharedPreferences，否则只在进程内缓存
     * @param commitNow  持久的值是否同步写入
     */
    public static void putString(Context context, String key, String value, boolean persistent, boolean commitNow) {
        // Non-persistent values never touch SharedPreferences and prefs(context) is not called, so
        // context is not used on this path.
        if (!persistent) {
            synchronized (CACHE) {
                CACHE.put(key, value);
            }
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit().putString(key, value);
        // commit() blocks until the write is done and returns whether it succeeded; apply()
        // returns at once and writes in the background, while later reads through the same
        // preferences already see the new value.
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /** 先查缓存再查SharedPreferences，都没有时返回"" */
    public static String getString(Context context, String key) {
        synchronized (CACHE) {
            // A cached non-null value shadows any persisted value under the same key; a null
            // stored in the cache falls through to the preferences.
            if (CACHE.get(key) != null) {
                return CACHE.get(key);
            }
        }
        // A key found nowhere gives "" rather than null, so callers should test for empty, not
        // null.
        return prefs(context).getString(key, "");
    }

    public static void saveAutoLoginData(Context context, String guid, String autoLoginKey) {
        // Both entries go through one editor and one commit, so they are saved as a pair.
        prefs(context).edit().putString(AUTO_LOGIN_GUID, guid).putString(AUTO_LOGIN_KEY, autoLoginKey).commit();
    }

    public static String getAutoLoginGuid(Context context) {
        return getString(context, AUTO_LOGIN_GUID);
    }

    public static String getAutoLoginKey(Context context) {
        return getString(context, AUTO_LOGIN_KEY);
    }

    public static void clearAutoLoginData(Context context) {
        // Removes only the persisted pair; a value cached under the same key would still be
        // returned by getString.
        prefs(context).edit().remove(AUTO_LOGIN_GUID).remove(AUTO_LOGIN_KEY).commit();
    }

    public static void saveSsnNumber(Context context, String number) {
        putString(context, SSN_NUMBER, number, true);
    }

    public static void saveRegisterStatus(Context context, String status) {
        putString(context, REGISTER_STATUS, status, true);
    }

    public static String getRegisterStatus(Context context) {
        return getString(context, REGISTER_STATUS);
    }
}
