/*
 * Replaces ReadBookAcitvity at runtime and moves its annotated methods onto the right threads. The
 * three @UiThread methods are posted to a Handler, and the three @Background methods are handed to
 * BackgroundExecutor, each calling the parent's body. Because each call is queued, every one
 * returns before its work runs. An IntentBuilder starts this class by name.
 */
package com.quararex.starapp.app.rsxapp.readsys.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;
import com.quararex.starapp.app.rsxapp.readsys.widget.ReadBookPager;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondContentInfoResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondcontentReportResponse;

public final class ReadBookAcitvity_
    extends ReadBookAcitvity
{

    /**
     * Created with the activity on the main thread, so work posted to it runs there.
     */
    private Handler handler = new Handler();

    public ReadBookAcitvity_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // State is injected before the parent's onCreate runs.
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void injectState(Bundle savedInstanceState) {
    }

    private void afterSetContentView() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant ends in the same after-layout hook.
        afterSetContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key is routed to onBackPressed here, since the platform only
        // calls it from that level on. super still receives the key.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static ReadBookAcitvity_.IntentBuilder intentBuilder(Context context) {
        return new ReadBookAcitvity_.IntentBuilder(context);
    }

    @Override
    public void showContent(final ReadBookPager pager, final SecondContentInfoResponse[] responses) {
        // The call is posted even from the main thread, so it runs on a later message and not at
        // once.
        handler.post(new Runnable() {

            @Override
            public void run() {
                ReadBookAcitvity_.super.showContent(pager, responses);
            }

        });
    }

    @Override
    public void resetView() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                ReadBookAcitvity_.super.resetView();
            }

        });
    }

    @Override
    public void showReportResult(final SecondcontentReportResponse response) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                ReadBookAcitvity_.super.showReportResult(response);
            }

        });
    }

    @Override
    public void loadContent(final String contentId, final ReadBookPager pager) {
        // Returns at once; the cache or network load runs on the executor.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ReadBookAcitvity_.super.loadContent(contentId, pager);
            }

        });
    }

    @Override
    public void toggleSimplified() {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ReadBookAcitvity_.super.toggleSimplified();
            }

        });
    }

    @Override
    public void reportContent() {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ReadBookAcitvity_.super.reportContent();
            }

        });
    }

    public static class IntentBuilder {

        private Context context;
        private final Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, ReadBookAcitvity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public ReadBookAcitvity_.IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * With a non-Activity context this falls back to a plain start, and no result is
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
