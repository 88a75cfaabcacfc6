/*
 * Applies and remembers the day or night UI mode for one activity by rewriting the night bits of
 * its resource Configuration and then setting its theme. The mode is kept in uiNightMode and, when
 * prefs is set, saved under "nightModeState" in the default shared preferences, so a helper later
 * built with a reading constructor restores it. The activity is held through a WeakReference, and
 * applyUiNightMode throws IllegalStateException if it has been collected. The switching methods
 * call recreate() so the new configuration reaches the activity's views.
 */
package com.teldatix.nn.helper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.base.android.common.util.Logger;

import java.lang.ref.WeakReference;

public class NightModeHelper {
    private static final String KEY_NIGHT_MODE_STATE = "nightModeState";
    private int uiNightMode = 0;
    private WeakReference<Activity> activityRef;
    private SharedPreferences prefs;

    /**
     * Restores the saved mode from the default preferences, falling back to UI_MODE_NIGHT_NO, and
     * keeps prefs so that later changes are saved too.
     */
    public NightModeHelper(Activity activity, int theme) {
        Logger.verbose("NightModeHelper-----theme:" + theme);
        int uiMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Logger.verbose("NightModeHelper-----mPrefs--nightModeState:" + prefs.getInt(KEY_NIGHT_MODE_STATE, Configuration.UI_MODE_NIGHT_NO));
        initialize(activity, theme, prefs.getInt(KEY_NIGHT_MODE_STATE, prefs.getInt(KEY_NIGHT_MODE_STATE, Configuration.UI_MODE_NIGHT_NO)));
    }

    /**
     * Applies the given mode without touching preferences; prefs stays null, so the mode is never
     * saved and changeUiNightMode does nothing.
     */
    public NightModeHelper(Activity activity, int theme, int defaultUiMode) {
        initialize(activity, theme, defaultUiMode);
    }

    /**
     * With init false nothing is applied and activityRef stays null, so toggleNightMode,
     * useDayMode and useNightMode throw NullPointerException, while changeUiNightMode returns
     * without effect because prefs is also null.
     */
    public NightModeHelper(Activity activity, int theme, boolean init) {
        Logger.verbose("NightModeHelper-----theme:" + theme);
        int uiMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (init) {
            prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            initialize(activity, theme, prefs.getInt(KEY_NIGHT_MODE_STATE, Configuration.UI_MODE_NIGHT_NO));
        }
    }

    /**
     * activityRef is set before applyUiNightMode runs because that method reads the activity from
     * it; swapping the two steps would throw.
     */
    private void initialize(final Activity activity, int theme, int defaultUiMode) {
        Logger.verbose("init-----theme:" + theme + "   defaultUiMode:" + defaultUiMode);
        // set the current activity
        activityRef = new WeakReference<Activity>(activity);
        uiNightMode = defaultUiMode;
        Logger.verbose("init-----sUiNightMode:" + uiNightMode);
        applyUiNightMode(uiNightMode);
        // set the current theme
        activity.setTheme(theme);

    }

    private void applyUiNightMode(int nightMode) {
        Activity curActivity = activityRef.get();
        if (curActivity == null) {
            throw new IllegalStateException("Activity went away?");
        }
        // Works on a copy of the configuration, clears the night bits with UI_MODE_NIGHT_MASK
        // (0x30) and ORs in the new mode, leaving the other uiMode bits alone. Example: 0x11
        // (normal type, night no) & ~0x30 gives 0x01, and OR with UI_MODE_NIGHT_YES (0x20) gives
        // 0x21.
        Configuration newConfig = new Configuration(curActivity.getResources().getConfiguration());
        newConfig.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        newConfig.uiMode |= nightMode;
        // Passing null metrics keeps the resources' current display metrics.
        curActivity.getResources().updateConfiguration(newConfig, null);
        uiNightMode = nightMode;

        if (prefs != null) {
            Logger.info("updateConfig---保存 显示模式--：" + uiNightMode);
            // apply() saves in the background, but the in-memory value changes at once, so an
            // immediate read from prefs already sees the new mode.
            prefs.edit().putInt(KEY_NIGHT_MODE_STATE, uiNightMode).apply();
        }
    }

    public int getUiNightMode() {
        Logger.debug("getUiNightMode------sUiNightMode：" + uiNightMode);
        return uiNightMode;
    }

    /**
     * Toggles between day and night.
     */
    public void toggleNightMode() {
        // Any mode other than UI_MODE_NIGHT_YES, UI_MODE_NIGHT_UNDEFINED included, switches to
        // night.
        if (uiNightMode == Configuration.UI_MODE_NIGHT_YES) {
            useDayMode();
        } else {
            useNightMode();
        }
    }

    /**
     * Enables the day mode
     */
    public void useDayMode() {
        Logger.verbose("notNight------");
        applyUiNightMode(Configuration.UI_MODE_NIGHT_NO);
        // recreate() builds a new activity instance under the new configuration; activityRef still
        // refers to the old instance afterwards.
        activityRef.get().recreate();
    }

    /**
     * Enables the night mode
     */
    public void useNightMode() {
        Logger.verbose("night------");
        applyUiNightMode(Configuration.UI_MODE_NIGHT_YES);
        activityRef.get().recreate();
    }

    public void changeUiNightMode() {
        Logger.verbose("changeUiNightMode------");
        if (prefs != null) {
            // Chooses from the saved preference rather than uiNightMode; a missing key counts as
            // day, so the first call switches to night.
            int mode = prefs.getInt(KEY_NIGHT_MODE_STATE, Configuration.UI_MODE_NIGHT_NO);
            Logger.verbose("changeUiNightMode------mode:" + mode);
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                Logger.verbose("changeUiNightMode------原来不是夜间模式，现在改成夜间模式:");
                applyUiNightMode(Configuration.UI_MODE_NIGHT_YES);
                activityRef.get().recreate();

            } else {
                Logger.verbose("changeUiNightMode------原来是夜间模式，现在改成白天模式:");
                applyUiNightMode(Configuration.UI_MODE_NIGHT_NO);
                activityRef.get().recreate();
            }
        }

    }

}
