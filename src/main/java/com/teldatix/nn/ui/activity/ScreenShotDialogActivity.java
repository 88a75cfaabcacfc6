/*
 * An empty FragmentActivity with no behaviour of its own.
 */
package com.teldatix.nn.ui.activity;

import android.support.v4.app.FragmentActivity;

public class ScreenShotDialogActivity extends FragmentActivity {
}
