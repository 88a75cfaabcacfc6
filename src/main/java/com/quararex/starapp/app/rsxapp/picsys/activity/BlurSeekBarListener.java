package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.widget.SeekBar;

/**
 * The blur slider: when it is let go, the picture is made again with this blur radius and the
 * brightness slider's value.
 */
class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private final DoPictureActivity activity;

	BlurSeekBarListener(DoPictureActivity activity) {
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
		BrightnessSeekBarListener.apply(activity);
	}
}
