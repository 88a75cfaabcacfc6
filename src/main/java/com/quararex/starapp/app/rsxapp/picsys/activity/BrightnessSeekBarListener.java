package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.widget.SeekBar;

/**
 * The brightness slider (0 to 200, 100 leaves the picture as it is): when it is let go, the
 * picture is made again with this brightness and the blur slider's radius.
 */
class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private final DoPictureActivity activity;

	BrightnessSeekBarListener(DoPictureActivity activity) {
		this.activity = activity;
	}

	/** Asks the work handler for the picture with both sliders' values; a pending request is dropped. */
	static void apply(DoPictureActivity activity) {
		activity.handler.removeMessages(0);
		activity.handler.obtainMessage(0, activity.brightnessSeekBar.getProgress() - 100,
				activity.blurSeekBar.getProgress()).sendToTarget();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		apply(activity);
	}
}
