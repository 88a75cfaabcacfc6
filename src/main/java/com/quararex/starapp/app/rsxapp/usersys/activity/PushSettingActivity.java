/*
 * Lets the user switch nine push-notification flags on the session User and pick a push hour with
 * a seek bar. Each tap flips a 0/1 flag on the shared User object and repaints its button at once,
 * but nothing leaves the device until back is pressed. On back, the User is saved through
 * UserSession and the local push-enabled preference is cleared. uploadSettings then sends every
 * flag and the push hour to the server, sets the preference from the reply's state and schedules
 * two daily alarms. onCreate must load the User before initListeners, because that method reads
 * every flag from it.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.common.framework.config.FrameworkConfig;
import android.common.framework.util.ErrorLogger;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.AppDataManager;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.UserSetRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.UserSetResponse;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.PushOffReceiver;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.PushOnReceiver;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;

import com.teldatix.nn.helper.AppPreferences;

import java.util.Calendar;

@EActivity
public class PushSettingActivity extends BaseActivity implements OnClickListener {
	/**
	 * Each image shows the on/off state of one flag and is paired with the layout of the same
	 * prefix.
	 */
	private android.widget.ImageView prnImage, prtImage, paImage, pcImage,
			prImage, patImage, psImage, pbatImage, peImage, extraImage;
	/**
	 * Rows that take the taps; onClick tells them apart by object identity, so each must be the
	 * exact instance found in initData.
	 */
	private android.view.ViewGroup paLayout, pcLayout, prLayout, patLayout,
			psLayout, pbatLayout, peLayout, prnLayout, prtLayout, extraLayout;
	private SeekBar pushTimeSeekBar;
	/**
	 * Module returned by getRsxCommonModule; uploadSettings uses it for the userSet call.
	 */
	private AppDataManager userSetClient;
	/**
	 * Single User instance shared by the click handler, the upload and the save on back; taps
	 * change it in place.
	 */
	User user;
	/**
	 * Fixed request codes make every scheduling call reuse the same PendingIntents, so calling
	 * setRepeating again replaces the earlier on/off alarms instead of adding more.
	 */
	private int onRequestCode = 4097;
	private int offRequestCode = 4098;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_setting);
		// Must run before initListeners, which dereferences user for every flag and the push time.
		user = this.getRsxService().getUser();
		userSetClient = getRsxCommonModule();
		initData();
		initListeners();
	}

	@Override
	protected void initData() {
		pushTimeSeekBar = (SeekBar) this.findViewById(R.id.sb_push_time);
		peLayout = (ViewGroup) this.findViewById(R.id.layout_pe);
		pbatLayout = (ViewGroup) this.findViewById(R.id.layout_pbat);
		psLayout = (ViewGroup) this.findViewById(R.id.layout_ps);
		patLayout = (ViewGroup) this.findViewById(R.id.layout_pat);
		prLayout = (ViewGroup) this.findViewById(R.id.layout_pr);
		pcLayout = (ViewGroup) this.findViewById(R.id.layout_pc);
		paLayout = (ViewGroup) this.findViewById(R.id.layout_pa);
		prtLayout = (ViewGroup) this.findViewById(R.id.layout_prt);
		prnLayout = (ViewGroup) this.findViewById(R.id.layout_prn);

		peImage = (ImageView) this.findViewById(R.id.iv_pe);
		pbatImage = (ImageView) this.findViewById(R.id.iv_pbat);
		psImage = (ImageView) this.findViewById(R.id.iv_ps);
		patImage = (ImageView) this.findViewById(R.id.iv_pat);
		prImage = (ImageView) this.findViewById(R.id.iv_pr);
		pcImage = (ImageView) this.findViewById(R.id.iv_pc);
		paImage = (ImageView) this.findViewById(R.id.iv_pa);
		prtImage = (ImageView) this.findViewById(R.id.iv_prt);
		prnImage = (ImageView) this.findViewById(R.id.iv_prn);
	}

	@Override
	protected void initListeners() {
		// Only 0 paints the off image; any other value, such as 2, paints on.
		paImage.setImageResource(user.getPa() == 0 ? R.drawable.push_setting_btn_off
				: R.drawable.push_setting_btn_on);
		pcImage.setImageResource(user.getPc() == 0 ? R.drawable.push_setting_btn_off
				: R.drawable.push_setting_btn_on);
		prImage.setImageResource(user.getPr() == 0 ? R.drawable.push_setting_btn_off
				: R.drawable.push_setting_btn_on);
		patImage.setImageResource(user.getPat() == 0 ? R.drawable.push_setting_btn_off
				: R.drawable.push_setting_btn_on);
		psImage.setImageResource(user.getPs() == 0 ? R.drawable.push_setting_btn_off
				: R.drawable.push_setting_btn_on);
		pbatImage.setImageResource(user.getPbat() == 0 ? R.drawable.push_setting_btn_off
				: R.drawable.push_setting_btn_on);
		peImage.setImageResource(user.getPe() == 0 ? R.drawable.push_setting_btn_off
				: R.drawable.push_setting_btn_on);
		prnImage.setImageResource(user.getPrn() == 0 ? R.drawable.push_setting_btn_off
				: R.drawable.push_setting_btn_on);
		prtImage.setImageResource(user.getPrt() == 0 ? R.drawable.push_setting_btn_off
				: R.drawable.push_setting_btn_on);

		// The seek bar starts at 20:00 and wraps around midnight
		int progress = Integer.valueOf(user.getU_pushtime()) - 20;
		// Worked values: pushtime "22" gives 2 with no wrap; "2" gives -18, and adding 24 gives 6.
		if (progress < 0)
			progress += 24;
		pushTimeSeekBar.setProgress(progress);
		pushTimeSeekBar.setOnSeekBarChangeListener(new PushTimeListener(this));

		paLayout.setOnClickListener(this);
		pcLayout.setOnClickListener(this);
		prLayout.setOnClickListener(this);
		patLayout.setOnClickListener(this);
		psLayout.setOnClickListener(this);
		pbatLayout.setOnClickListener(this);
		peLayout.setOnClickListener(this);
		prnLayout.setOnClickListener(this);
		prtLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == paLayout) {
			user.setPa(user.getPa() == 0 ? 1 : 0);
			paImage.setImageResource(user.getPa() == 0 ? R.drawable.push_setting_btn_off
					: R.drawable.push_setting_btn_on);
		} else if (v == pcLayout) {
			user.setPc(user.getPc() == 0 ? 1 : 0);
			pcImage.setImageResource(user.getPc() == 0 ? R.drawable.push_setting_btn_off
					: R.drawable.push_setting_btn_on);
		} else if (v == prLayout) {
			user.setPr(user.getPr() == 0 ? 1 : 0);
			prImage.setImageResource(user.getPr() == 0 ? R.drawable.push_setting_btn_off
					: R.drawable.push_setting_btn_on);
		} else if (v == patLayout) {
			user.setPat(user.getPat() == 0 ? 1 : 0);
			patImage.setImageResource(user.getPat() == 0 ? R.drawable.push_setting_btn_off
					: R.drawable.push_setting_btn_on);
		} else if (v == psLayout) {
			user.setPs(user.getPs() == 0 ? 1 : 0);
			psImage.setImageResource(user.getPs() == 0 ? R.drawable.push_setting_btn_off
					: R.drawable.push_setting_btn_on);
		} else if (v == pbatLayout) {
			user.setPbat(user.getPbat() == 0 ? 1 : 0);
			pbatImage.setImageResource(user.getPbat() == 0 ? R.drawable.push_setting_btn_off
					: R.drawable.push_setting_btn_on);
		} else if (v == peLayout) {
			user.setPe(user.getPe() == 0 ? 1 : 0);
			peImage.setImageResource(user.getPe() == 0 ? R.drawable.push_setting_btn_off
					: R.drawable.push_setting_btn_on);
		} else if (v == prnLayout) {
			user.setPrn(user.getPrn() == 0 ? 1 : 0);
			prnImage.setImageResource(user.getPrn() == 0 ? R.drawable.push_setting_btn_off
					: R.drawable.push_setting_btn_on);
		} else if (v == prtLayout) {
			user.setPrt(user.getPrt() == 0 ? 1 : 0);
			prtImage.setImageResource(user.getPrt() == 0 ? R.drawable.push_setting_btn_off
					: R.drawable.push_setting_btn_on);
		}
	}

	@Background
	void uploadSettings() {
		UserSetResponse rsp = null;
		UserSetRequest req = new UserSetRequest();
		req.setMd5_token(getRsxService().getMd5Token());
		req.setU_pushtime(user.getU_pushtime());
		req.setPa(user.getPa());
		req.setPc(user.getPc());
		req.setPr(user.getPr());
		req.setPat(user.getPat());
		req.setPs(user.getPs());
		req.setPbat(user.getPbat());
		req.setPe(user.getPe());
		req.setPrn(user.getPrn());
		req.setPrt(user.getPrt());
		// A failed call is only logged, and rsp stays null.
		try {
			rsp = userSetClient.userSet(FrameworkConfig
					.getInstance().getBaseUrl(), getRsxService().getUserId(), req);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		// With no successful reply the preference is left as onBackPressed set it, which is false.
		if (rsp != null && rsp.isSuccess()) {
			boolean pushEnabled = false;
			// State 1 enables push; any other state, including 0, disables it.
			if (rsp.getState() == 1L) {
				pushEnabled = true;
			}
			AppPreferences.setPushEnabled(this, pushEnabled);
		}
		// Alarms are scheduled whether or not the upload succeeded.
		try {
			if (user != null) {
				scheduleReminders(user.getU_id(), user.getU_pushtime());
			} else {
				// With no user, the fallback is an empty id and hour "20".
				scheduleReminders("", "20");
			}
		} catch (Exception e) {
			// If scheduling throws, for example because parseInt cannot read the push time, it is
			// tried once more with the defaults.
			scheduleReminders("", "20");
		}
	}

	// Daily alarms: push is switched on at 8:00 and off at the chosen hour
	private void scheduleReminders(String userId, String pushTime) {
		// The calendar starts at the current moment; only the hour and minute are changed, so the
		// date, seconds and milliseconds stay those of now. If 8:00 has already passed today, the
		// trigger time lies in the past, and AlarmManager fires such an alarm right away.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 8);
		calendar.set(Calendar.MINUTE, 0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent onIntent = new Intent(this, PushOnReceiver.class);
		// Only the switch-on broadcast carries the user id; the switch-off intent has no extras.
		onIntent.putExtra("USERID", userId);
		PendingIntent onOperation = PendingIntent.getBroadcast(this,
				onRequestCode, onIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// AlarmManager.INTERVAL_DAY = 86,400,000 ms, one repeat per day.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, onOperation);

		// The same calendar is reused, so the switch-off alarm falls on the same day at the chosen
		// hour. "22" gives 22:00; "2" gives 02:00, earlier than the 8:00 alarm.
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(pushTime));
		calendar.set(Calendar.MINUTE, 0);
		Intent offIntent = new Intent(this, PushOffReceiver.class);
		PendingIntent offOperation = PendingIntent.getBroadcast(this,
				offRequestCode, offIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, offOperation);
	}

	@Override
	public void onBackPressed() {
		((UserSession) getRsxService()).saveUser(user);
		AppPreferences.setPushEnabled(this, false);
		uploadSettings();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// The same page label must be passed to onPageStart here and to onPageEnd in onPause so
		// the analytics pair them.
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("推送设置页");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("推送设置页");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
