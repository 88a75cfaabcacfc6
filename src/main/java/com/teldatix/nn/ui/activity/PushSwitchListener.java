/*
 * Shows the push time layout while the switch is on and hides it with GONE while off, so the
 * hidden layout also gives up its space.
 */
package com.teldatix.nn.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 推送开关：打开时显示推送时间的选择，关闭时隐藏
 */
class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final PushSetActivity activity;

	PushSwitchListener(PushSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.timeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}
}
