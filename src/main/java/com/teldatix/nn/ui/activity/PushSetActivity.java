/*
 * Shows a switch for push notifications and a seek bar that picks a no-push hour. Both are loaded
 * from AppPreferences when the views are set up and written back when the title bar's right text
 * is tapped. The seek bar position is an index into pushTimes, so one table maps a stored hour to
 * a position on load and a position back to an hour on save.
 */
package com.teldatix.nn.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.teldatix.nn.R;
import com.teldatix.nn.account.AccountManager;
import com.teldatix.nn.model.request.PushSettingRequest;
import com.teldatix.nn.helper.AppPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

public class PushSetActivity extends BaseActivity implements View.OnClickListener {
	private SwitchCompat pushSwitch;
	/**
	 * Hours offered on the seek bar, in the order of its positions: position 0 is 20 and position
	 * 6 is 2. The leading zeros still give the values 1 and 2.
	 */
	static final int[] pushTimes = { 20, 21, 22, 23, 24, 01, 02 };
	private SeekBar timeSeekBar;
	LinearLayout timeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_set);
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("推送设置页");
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("推送设置页");
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleBarRightText.setOnClickListener(this);
		pushSwitch = (SwitchCompat) findViewById(R.id.push_switch);
		timeLayout = (LinearLayout) findViewById(R.id.time_layout);
		timeSeekBar = (SeekBar) findViewById(R.id.time_seek_bar);

		pushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this));
		timeSeekBar.setOnSeekBarChangeListener(new PushSeekBarListener(this));

		pushSwitch.setChecked(AppPreferences.isPushEnabled(this));
		
		// A linear search turns the stored hour back into a seek-bar position; for a stored 23 the
		// loop stops at i = 3. When no entry matches, index stays -1.
		int savedTime = AppPreferences.getNoPushTime(this);
		int index = -1;
		for (int i = 0; i < pushTimes.length; i++) {
			if (pushTimes[i] == savedTime) {
				index = i;
				break;
			}
		}
		timeSeekBar.setProgress(index);
	}

	@Override
	public void onClick(View v) {
		// The progress is used directly as an index into pushTimes, so it has to stay within 0..6
		// for both lookups below.
		int progress = timeSeekBar.getProgress();
		AppPreferences.setNoPushTime(this, pushTimes[progress]);
		AppPreferences.setPushEnabled(this, pushSwitch.isChecked());

		if (AccountManager.getInstance().isLoggedIn()) {
			PushSettingRequest req = new PushSettingRequest();
			req.setPush_time(pushTimes[progress]);
		}
	}
}
