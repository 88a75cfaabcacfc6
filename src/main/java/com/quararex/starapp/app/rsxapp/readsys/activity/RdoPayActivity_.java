/*
 * Subclass of RdoPayActivity that gives its @Background and @UiThread methods their threads.
 * requestVerifyCode, submitPayment and savePayLog hand the superclass body to BackgroundExecutor,
 * while showVerifyCodeResult and showPayResult post it to a Handler bound to the thread that built
 * the activity. Calls made inside the superclass also pass through these overrides, so
 * requestVerifyCode's call to showVerifyCodeResult goes back to that thread. IntentBuilder makes
 * Intents that target this subclass, which is what puts the overrides in effect.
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
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.PayResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.VerifyCodeResponse;

public final class RdoPayActivity_
    extends RdoPayActivity
{

    /**
     * Created when the activity is constructed, so it uses that thread's looper, the main thread
     * for an activity.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs the empty hook before the superclass onCreate, which calls setContentView and
        // therefore afterContentSet.
        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void onBeforeCreate(Bundle savedInstanceState) {
    }

    private void afterContentSet() {
    }

    /**
     * Each setContentView variant runs the empty afterContentSet hook once the view is set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterContentSet();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterContentSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterContentSet();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the platform does not call onBackPressed, so it is called here for a
        // first, non-repeated back press; the event still goes on to the superclass.
        if (SdkVersionHelper.getSdkInt()<5)
        {
            if (((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0))) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static RdoPayActivity_.IntentBuilder intentBuilder(Context context) {
        return new RdoPayActivity_.IntentBuilder(context);
    }

    @Override
    public void showPayResult(final PayResponse response) {
        // Posting moves the superclass body onto the handler's thread, and a caller on a
        // background thread returns at once.
        handler.post(new Runnable() {


            public void run() {
                RdoPayActivity_.super.showPayResult(response);
            }

        });
    }

    @Override
    public void showVerifyCodeResult(final VerifyCodeResponse response) {
        handler.post(new Runnable() {


            public void run() {
                RdoPayActivity_.super.showVerifyCodeResult(response);
            }

        });
    }

    @Override
    public void requestVerifyCode(final String paymentCode) {
        // Queues the superclass body on BackgroundExecutor, so the caller returns before any
        // network work starts.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                RdoPayActivity_.super.requestVerifyCode(paymentCode);
            }

        }
        );
    }

    @Override
    public void savePayLog() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                RdoPayActivity_.super.savePayLog();
            }

        }
        );
    }

    @Override
    public void submitPayment() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                RdoPayActivity_.super.submitPayment();
            }

        }
        );
    }

    /**
     * Wraps one Intent aimed at RdoPayActivity_; setFlags returns the builder so calls can be
     * chained.
     */
    public static class IntentBuilder {

        private Context context;
        private final Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, RdoPayActivity_.class);
        }

        public Intent build() {
            return intent;
        }

        public RdoPayActivity_.IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void startActivity() {
            context.startActivity(intent);
        }

        /**
         * When the context is not an Activity it falls back to a plain start, so no result comes
         * back.
         */
        public void startActivityForResult(int requestCode) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

    }

}
