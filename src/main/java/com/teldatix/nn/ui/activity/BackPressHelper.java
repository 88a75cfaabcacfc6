package com.teldatix.nn.ui.activity;

import android.os.SystemClock;

/**
 * Press-twice-to-exit state of MainActivity2: a back press counts as the second one when it comes
 * within two seconds of the recorded one.
 */
public class BackPressHelper {

    private static final long EXIT_INTERVAL_MILLIS = 2000;

    /** 0 until the first press is recorded. */
    private long lastPressTime;

    public boolean shouldExit() {
        return lastPressTime != 0 && SystemClock.uptimeMillis() - lastPressTime < EXIT_INTERVAL_MILLIS;
    }

    public void recordBackPress() {
        lastPressTime = SystemClock.uptimeMillis();
    }
}
