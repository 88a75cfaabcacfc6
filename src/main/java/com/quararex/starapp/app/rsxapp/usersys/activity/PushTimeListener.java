package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.widget.SeekBar;

/** The push time bar: from 20:00 on, one step an hour, round midnight; the hour goes to the user. */
class PushTimeListener implements SeekBar.OnSeekBarChangeListener {

	private final PushSettingActivity activity;

	PushTimeListener(PushSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.user.setU_pushtime(String.valueOf((progress + 20) % 24));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
