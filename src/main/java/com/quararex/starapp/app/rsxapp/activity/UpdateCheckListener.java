package com.quararex.starapp.app.rsxapp.activity;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/** The settings' update check: ends the loading and says when no newer version is found. */
class UpdateCheckListener implements UmengUpdateListener {

	private static final int STATUS_NO_UPDATE = 1;

	private final SettingActivity activity;

	UpdateCheckListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
		activity.hideProgress();
		if (updateStatus == STATUS_NO_UPDATE) {
			activity.showShortToast("已是最新版本");
		}
	}
}
