/*
 * Adds nothing to WBShareCallBackActivity; all of its behavior comes from that share library
 * class.
 */
package com.teldatix.nn.ui.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
