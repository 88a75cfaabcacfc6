/*
 * Keeps app-wide settings and session values as key/value pairs in one private SharedPreferences
 * file named by PREFS_NAME. Every method opens that file by name through the Context it is given,
 * so the class holds no state of its own and all sharing happens through the file. Each setter
 * writes one key and calls commit(), which writes synchronously on the calling thread; its boolean
 * result is never checked. Each getter supplies its own fallback for a key that was never written,
 * so what callers see on a fresh install depends on that per-key default. Reader settings are the
 * only structured value: they are stored as JSON text and parsed back into a ReaderSettings
 * object.
 */
package com.teldatix.nn.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.teldatix.nn.model.JsonMapper;
import com.teldatix.nn.model.request.ReaderSettings;

/**
 * 常用设置、参数
 */
public class AppPreferences {

    /**
     * Every key used by this class lives in this one file, so key strings must stay unique across
     * all the accessors below.
     */
    private static final String PREFS_NAME = "rsx_sp";

    /**
     * Stores the first-launch flag under "is_first", the key read by isFirstLaunch.
     */
    public static void setFirstLaunch(Context context, boolean first) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_first", first);
        editor.commit();
    }

    /**
     * The fallback is true, so a fresh install reads as a first launch until setFirstLaunch has
     * stored a value.
     */
    public static boolean isFirstLaunch(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("is_first", true);
    }


    /**
     * The version code is kept as text, not a number, so any ordering of versions is textual
     * unless the caller parses it.
     */
    public static void setVersionCode(Context context, String code) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("versionCode", code);
        editor.commit();
    }

    /**
     * Falls back to "1.0.0" when nothing is stored, so a missing key and a stored "1.0.0" look the
     * same to callers.
     */
    public static String getVersionCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("versionCode", "1.0.0");
    }

    /**
     * Writes the "is_remember_login_account" flag that isRememberLoginAccount reads.
     */
    public static void setRememberLoginAccount(Context context, boolean rememberAccount) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_remember_login_account", rememberAccount);
        editor.commit();
    }

    /**
     * The fallback is true, so remembering the account is on until setRememberLoginAccount(false)
     * is stored.
     */
    public static boolean isRememberLoginAccount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("is_remember_login_account", true);
    }

    /**
     * Writes only the "is_login" flag; user_id, login_md5_token and user_info are separate keys
     * that change only through their own setters.
     */
    public static void setLoggedIn(Context context, boolean loggedIn) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_login", loggedIn);
        editor.commit();
    }


    /**
     * The fallback is false, so a never-written key and an explicit setLoggedIn(false) give the
     * same answer.
     */
    public static boolean isLoggedIn(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("is_login", false);
    }


    /**
     * Stores the token text under "login_md5_token" as given, with no check on its format.
     */
    public static void setLoginMd5Token(Context context, String md5token) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("login_md5_token", md5token);
        editor.commit();
    }

    /**
     * Returns an empty string, not null, when no token is stored, so callers should test for
     * emptiness rather than null.
     */
    public static String getLoginMd5Token(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("login_md5_token", "");
    }

    /**
     * Stores the user id as text under "user_id".
     */
    public static void setUserId(Context context, String userId) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user_id", userId);
        editor.commit();
    }

    /**
     * Falls back to the text "0" rather than null or empty, so an unset id reads as "0" and cannot
     * be told apart from a stored "0".
     */
    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("user_id", "0");
    }

    /**
     * Stores the user info string under "user_info" exactly as given; any structure inside it is
     * left to the caller.
     */
    public static void setUserInfo(Context context, String userInfo) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user_info", userInfo);
        editor.commit();
    }

    /**
     * Returns an empty string when no user info has been stored.
     */
    public static String getUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("user_info", "");
    }

    /**
     * Serializes the settings with a mapper from JsonMapper.createNonDefault() and stores the JSON
     * text under "read_setting". Any exception, from serialization, a null context or the write,
     * is logged and swallowed, so on failure the previously stored value stays in place and the
     * caller is not told.
     */
    public static void setReadSetting(Context context, ReaderSettings settings) {
        try {
            String jsonSettings = JsonMapper.createNonDefault().toJson(settings);
            Logger.warn("保存阅读设置：" + jsonSettings);
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("read_setting", jsonSettings);
            editor.commit();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Reads back what setReadSetting stored. It returns null in three cases: no value stored, a
     * blank value stored, or parsing throws (the exception is logged), so callers must supply
     * their own defaults.
     */
    public static ReaderSettings getReadSetting(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String setting = sp.getString("read_setting", "");
            // A blank value, including the empty fallback, is treated as no settings instead of
            // being handed to the parser.
            if (!StringUtils.isBlank(setting)) {
                // Reading uses the mapper from createNonNull(), a different factory from the
                // createNonDefault() mapper used when writing.
                return JsonMapper.createNonNull().fromJson(setting, ReaderSettings.class);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * Stores the omnibus info text under "omnibus_info".
     */
    public static void setOmnibusInfo(Context context, String info) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("omnibus_info", info);
        editor.commit();
    }

    /**
     * Returns an empty string when no omnibus info has been stored.
     */
    public static String getOmnibusInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("omnibus_info", "");
    }

    /**
     * Does nothing when context is null, while most setters here would throw NullPointerException
     * on a null context.
     */
    public static void setDynamicTime(Context context, long time) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("dynamic_time", time);
            editor.commit();
        }

    }

    /**
     * Unlike setDynamicTime, this has no null check on context; an unset "dynamic_time" reads as
     * 0.
     */
    public static long getDynamicTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getLong("dynamic_time", 0);
    }

    /**
     * Skips the write when context is null, like the other time setters.
     */
    public static void setMsgTime(Context context, long time) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("msg_time", time);
            editor.commit();
        }

    }

    /**
     * Returns 0 when "msg_time" was never written; there is no null check on context here.
     */
    public static long getMsgTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getLong("msg_time", 0);
    }

    /**
     * 是否开启通知
     */

    public static boolean isPushEnabled(Context context) {
        // The fallback is true, so notifications count as enabled until setPushEnabled(false) is
        // stored.
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("isPush", true);
    }

    /**
     * 设置开关为开启或者关闭状态
     */
    public static void setPushEnabled(Context context, boolean isPush) {
        // Writes the same "isPush" key that isPushEnabled reads.
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isPush", isPush);
        editor.commit();
    }

    /**
     * 查看免打扰时间
     */
    public static int getNoPushTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Falls back to 23 when nothing is stored; any int saved by setNoPushTime comes back
        // exactly as stored.
        return sp.getInt("no_push_time", 23);
    }

    /**
     * 设置免打扰时间
     */
    public static void setNoPushTime(Context context, int noPushTime) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // No range check is applied, so whatever int the caller passes is persisted.
        editor.putInt("no_push_time", noPushTime);
        editor.commit();
    }

    /**
     * The fm_* getters fall back to null, not an empty string as most other string getters here
     * do. The url, title, dj and id are four independent keys written by separate calls, so a
     * reader between those calls can see a mix of old and new values.
     */
    public static String getFmUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("fm_url", null);
    }

    /**
     * Logs the url before writing it under "fm_url".
     */
    public static void setFmUrl(Context context, String url) {
        Logger.warn("setFMUrl:" + url);
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("fm_url", url);
        editor.commit();
    }

    /**
     * Returns null when no title has been stored.
     */
    public static String getFmTitle(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("fm_title", null);
    }

    /**
     * Logs the title before writing it under "fm_title".
     */
    public static void setFmTitle(Context context, String title) {
        Logger.warn("setFMTitle:" + title);
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("fm_title", title);
        editor.commit();
    }

    /**
     * Returns null when "fm_dj" was never written.
     */
    public static String getFmDj(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("fm_dj", null);
    }

    /**
     * Writes "fm_dj" on its own; the other fm_* keys are untouched.
     */
    public static void setFmDj(Context context, String dj) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("fm_dj", dj);
        editor.commit();
    }

    /**
     * Returns null when "fm_id" was never written.
     */
    public static String getFmId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("fm_id", null);
    }

    /**
     * Stores the id as text under "fm_id".
     */
    public static void setFmId(Context context, String id) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("fm_id", id);
        editor.commit();
    }

    /**
     * Returns null, not an empty string, when no ad url has been stored.
     */
    public static String getAdUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("ad_url", null);
    }

    /**
     * Writes "ad_url" independently of "ad_info".
     */
    public static void setAdUrl(Context context, String adUrl) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ad_url", adUrl);
        editor.commit();
    }

    /**
     * Returns null when no ad info has been stored.
     */
    public static String getAdInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("ad_info", null);
    }

    /**
     * Writes "ad_info"; the "ad_url" key is left as it is.
     */
    public static void setAdInfo(Context context, String adInfo) {

        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ad_info", adInfo);
        editor.commit();
    }

    /**
     * Stores the launcher url under "launcher_url".
     */
    public static void setLauncherUrl(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("launcher_url", url);
        editor.commit();
    }

    /**
     * Returns null when no launcher url has been stored.
     */
    public static String getLauncherUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("launcher_url", null);
    }

    /**
     * The end value is stored as text, so any parsing into a number or time is left to the caller.
     */
    public static void setLauncherEnd(Context context, String end) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("launcher_end", end);
        editor.commit();
    }

    /**
     * Returns null when "launcher_end" was never written.
     */
    public static String getLauncherEnd(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("launcher_end", null);
    }

    /**
     * Stores the article category string under "article_category".
     */
    public static void setArticleCategory(Context context, String contentCategory) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("article_category", contentCategory);
        editor.commit();
    }

    /**
     * Returns null when no article category has been stored.
     */
    public static String getArticleCategory(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("article_category", null);
    }

    /**
     * Writes the "is_firstOpenLoginV3" flag, a separate key from "is_first".
     */
    public static void setFirstOpenLoginV3(Context context, boolean first) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_firstOpenLoginV3", first);
        editor.commit();
    }

    /**
     * Unlike isFirstLaunch, the fallback here is false, so a fresh install reports false until
     * true has been stored.
     */
    public static boolean isFirstOpenLoginV3(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("is_firstOpenLoginV3", false);
    }

    /**
     * Writes the "is_firstOpenUserInfoV3" flag.
     */
    public static void setFirstOpenUserInfoV3(Context context, boolean first) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_firstOpenUserInfoV3", first);
        editor.commit();
    }

    /**
     * Falls back to false, matching isFirstOpenLoginV3 but not isFirstLaunch.
     */
    public static boolean isFirstOpenUserInfoV3(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("is_firstOpenUserInfoV3", false);
    }

    /**
     * Stores the topic category string under "topic_category".
     */
    public static void setTopicCategory(Context context, String topicCategory) {

        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("topic_category", topicCategory);
        editor.commit();
    }

    /**
     * Returns null when no topic category has been stored.
     */
    public static String getTopicCategory(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("topic_category", null);
    }

    /**
     * Writes "is_night_model" in this file; NightModeHelper keeps its own "nightModeState" in the
     * default shared preferences, and nothing in this class keeps the two in step.
     */
    public static void setNightModel(Context context, boolean nightModel) {

        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_night_model", nightModel);
        editor.commit();
    }

    /**
     * Falls back to false when "is_night_model" was never written.
     */
    public static boolean isNightModel(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("is_night_model", false);
    }

    /**
     * Skips the write on a null context.
     */
    public static void setMsgLikeTime(Context context, long time) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("msg_like_time", time);
            editor.commit();
        }
    }

    /**
     * Returns 0 when "msg_like_time" was never written; no null check on context here.
     */
    public static long getMsgLikeTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getLong("msg_like_time", 0);
    }

    /**
     * Skips the write on a null context.
     */
    public static void setMsgAttentionTime(Context context, long time) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("msg_attention_time", time);
            editor.commit();
        }
    }

    /**
     * Returns 0 when "msg_attention_time" was never written.
     */
    public static long getMsgAttentionTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getLong("msg_attention_time", 0);
    }

    /**
     * Skips the write on a null context.
     */
    public static void setMsgSystemTime(Context context, long time) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("msg_system_time", time);
            editor.commit();
        }
    }

    /**
     * Returns 0 when "msg_system_time" was never written.
     */
    public static long getMsgSystemTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getLong("msg_system_time", 0);
    }

    /**
     * Skips the write on a null context.
     */
    public static void setMsgTalkTime(Context context, long time) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("msg_talk_time", time);
            editor.commit();
        }
    }

    /**
     * Returns 0 when "msg_talk_time" was never written.
     */
    public static long getMsgTalkTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getLong("msg_talk_time", 0);
    }

    /**
     * Skips the write on a null context.
     */
    public static void setMsgSessionTime(Context context, long time) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("msg_session_time", time);
            editor.commit();
        }
    }

    /**
     * Returns 0 when "msg_session_time" was never written.
     */
    public static long getMsgSessionTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getLong("msg_session_time", 0);
    }

    /**
     * Returns an empty string when no login source is stored; unlike setLoginFrom, this does not
     * guard against a null context.
     */
    public static String getLoginFrom(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("login_from", "");

    }

    /**
     * Skips the write on a null context; otherwise stores the code text under "login_from".
     */
    public static void setLoginFrom(Context context, String code) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("login_from", code);
            editor.commit();
        }
    }
}
