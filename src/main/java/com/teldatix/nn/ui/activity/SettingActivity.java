/*
 * Settings screen for push, app version and update check, cache size and clearing, rating in the
 * app market, feedback, and login or logout. initViews binds the views, shows the version name,
 * restores the push switch from preferences and shows the cache size. onResume relabels the exit
 * button by session state, so the label is right again after returning from the login screen.
 * Clicks are dispatched by view id, and the push switch starts or stops push and saves the choice.
 */
package com.teldatix.nn.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.base.android.common.util.Logger;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.push.PushHelper;
import com.teldatix.nn.util.CacheUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView exitButton;
    private LinearLayout versionLayout;
    private TextView versionText;
    private TextView newFlagText;
    private TextView cacheSizeText;
    private RelativeLayout cacheLayout;
    private SwitchCompat pushSwitch;
    private TextView scoreAppText;
    private TextView feedBackText;
    private TextView joinQqText;
    private TextView titleText;
    private TextView subtitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);
        initViews();
    }

    /**
     * Asks the Umeng update agent to check on any network with its automatic popup off; the
     * listener turns the popup back on and makes the new-version marker visible when the status is
     * 0.
     */
    private void checkVersion() {
        Logger.error("---checkVersion");
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                // Turned back on as soon as a result arrives, so auto popup is on for any later
                // update call.
                UmengUpdateAgent.setUpdateAutoPopup(true);

                Logger.error("setUpdateListener---updateStatus:" + updateStatus);
                switch (updateStatus) {
                    case 0:
                        Logger.error("setUpdateListener---yes");
                        newFlagText.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        UmengUpdateAgent.update(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        com.umeng.analytics.MobclickAgent.onPageStart("设置页");
        com.umeng.analytics.MobclickAgent.onResume(this);

        // Checked on every resume rather than once in initViews, so a login finished in
        // LoginActivity2 opened from here is reflected.
        if (SessionState.getInstance().isLoggedIn()) {
            exitButton.setText(R.string.logout);
        } else {
            exitButton.setText(R.string.login);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        com.umeng.analytics.MobclickAgent.onPageEnd("设置页");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        titleBarTitleText.setText(R.string.set);
        pushSwitch = (SwitchCompat) findViewById(R.id.push_switch);
        scoreAppText = (TextView) findViewById(R.id.score_app_tv);
        feedBackText = (TextView) findViewById(R.id.feed_back_tv);
        joinQqText = (TextView) findViewById(R.id.join_qq_tv);
        versionLayout = (LinearLayout) findViewById(R.id.version_layout);
        versionText = (TextView) findViewById(R.id.version_tv);
        newFlagText = (TextView) findViewById(R.id.new_flag_tv);
        cacheSizeText = (TextView) findViewById(R.id.cache_size_tv);
        cacheLayout = (RelativeLayout) findViewById(R.id.cache_layout);
        exitButton = (TextView) findViewById(R.id.exit_btn);

        scoreAppText.setOnClickListener(this);
        feedBackText.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);

        String version = app.getAppInfo().versionName;
        // Shown with a "v" prefix, e.g. versionName 1.2.0 becomes v1.2.0.
        versionText.setText("v" + version);

        // The checked state is restored before the listener is attached, so restoring it does not
        // start or stop push.
        if (AppPreferences.isPushEnabled(this)) {
            pushSwitch.setChecked(true);
        } else {
            pushSwitch.setChecked(false);
        }
        pushSwitch.setOnCheckedChangeListener(this);

        String cacheSize = CacheUtils.getCacheSize(getApplicationContext());
        Logger.info("缓存---size:" + cacheSize);
        cacheSizeText.setText(cacheSize);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.score_app_tv:
                openMarket();
                break;
            case R.id.feed_back_tv:
                openFeedback();
                break;
            case R.id.version_layout:
                checkVersion();
                break;
            case R.id.cache_layout:
                CacheUtils.clearCache(getApplicationContext());
                // The size is read again after clearing, so the label shows what remains rather
                // than the old value.
                String cacheSize = CacheUtils.getCacheSize(getApplicationContext());
                cacheSizeText.setText(cacheSize);
                break;
            case R.id.exit_btn:
                // Logged in: log out and close the screen. Logged out: open login and keep this
                // screen, so onResume relabels the button on return.
                if (SessionState.getInstance().isLoggedIn()) {
                    app.logout();
                    titleBarRightText.setText(R.string.login);
                    finish();
                } else {
                    startActivity(new Intent(this, LoginActivity2.class));
                }
                break;
        }
    }

    private void openFeedback() {
        // Removes the uid entry from the feedback SDK's shared custom info map before initAnnoy
        // and before the feedback screen opens.
        FeedbackAPI.mFeedbackCustomInfoMap.remove("uid");

        FeedbackAPI.initAnnoy(getApplication(), "YOUR_FEEDBACK_APP_KEY");
        String msg = FeedbackAPI.openFeedbackActivity(this);
        // A non-empty message returned by openFeedbackActivity is shown as a toast; null or empty
        // shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void openMarket() {
        try {
            // A market URI for this app's own package; if no app can handle it,
            // ActivityNotFoundException is caught and a toast is shown.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            PushHelper.initPush(this);
        } else {
            PushHelper.disablePush(this);
        }
        // The preference is written after the push call on every toggle, so initViews restores the
        // last choice.
        AppPreferences.setPushEnabled(this, isChecked);
    }
}
