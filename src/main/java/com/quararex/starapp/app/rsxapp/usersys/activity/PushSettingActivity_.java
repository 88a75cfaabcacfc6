/*
 * Subclass that supplies the behaviour behind PushSettingActivity's annotations. uploadSettings is
 * moved onto BackgroundExecutor, each setContentView variant is followed by the afterInject hook,
 * and on very old platforms the back key is routed to onBackPressed. The nested builder makes
 * intents that target this subclass.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class PushSettingActivity_ extends PushSettingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate so they would exist by the time initData runs;
        // the body is empty.
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void injectExtras_(Bundle savedInstanceState) {
    }

    private void afterInject() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Called after every setContentView variant, so the hook sees views that already exist.
        afterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterInject();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterInject();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed was only added in API level 5, so on older platforms the first,
        // non-repeated back press is sent to it by hand. The key event is still passed on to
        // super.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static PushSettingIntentBuilder newIntentBuilder(Context context) {
        return new PushSettingIntentBuilder(context);
    }

    @Override
    public void uploadSettings() {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // The qualified super is needed because inside the anonymous Runnable a plain
                // super would refer to Runnable's Object.
                PushSettingActivity_.super.uploadSettings();
            }
        }
        );
    }

    /**
     * Holds the caller's Context and an Intent aimed at PushSettingActivity_; setFlags returns the
     * builder so calls can be chained.
     */
    public static class PushSettingIntentBuilder {

        private Context context;
        private final Intent intent;

        public PushSettingIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, PushSettingActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public PushSettingIntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * When the context is not an Activity, it falls back to a plain start, and no result is
         * delivered.
         */
        public void startForResult(int requestCode) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
