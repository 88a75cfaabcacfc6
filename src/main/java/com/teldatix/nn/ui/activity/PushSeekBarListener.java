/*
 * The toast shows only when the user releases the slider; the two empty callbacks mean dragging
 * shows nothing.
 */
package com.teldatix.nn.ui.activity;

import android.widget.SeekBar;

import com.base.android.common.widget.ToastUtils;

/**
 * 推送时间滑块：用户拖动停下时提示所选的整点（位置p对应PushSetActivity.pushTimes[p]）
 */
class PushSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final PushSetActivity activity;

	PushSeekBarListener(PushSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The progress indexes pushTimes directly, so the slider's maximum must not exceed
		// pushTimes.length - 1.
		ToastUtils.showToast(activity, "推送时间：" + PushSetActivity.pushTimes[seekBar.getProgress()] + "点");
	}
}
