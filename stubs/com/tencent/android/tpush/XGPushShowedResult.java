/*
 * Stand-in for Tencent XG push's XGPushShowedResult, which no registry serves: a pushed
 * notification that was shown, handed to onNotifactionShowedResult. The app reads no member of it.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
