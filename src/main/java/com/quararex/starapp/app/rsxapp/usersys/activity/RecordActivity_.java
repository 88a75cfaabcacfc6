/*
 * Subclass that gives RecordActivity's annotated methods their threads. The loadData body runs on
 * BackgroundExecutor, and onDataLoaded is posted to a Handler so it runs on the UI thread. Each
 * setContentView variant is followed by the afterInject hook, and the nested builder makes intents
 * that target this subclass.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondcontentMylistdateResponse;

public final class RecordActivity_ extends RecordActivity {

    /**
     * Created with the instance, so it is bound to the looper of the thread that builds the
     * activity, which for an activity is the main thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so extras would be ready before loadData starts; the body is
        // empty.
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

    public static RecordIntentBuilder newIntentBuilder(Context context) {
        return new RecordIntentBuilder(context);
    }

    @Override
    public void onDataLoaded(final RecordActivity.LoadMode mode,
            final SecondcontentMylistdateResponse rsp) {
        // The call is always posted rather than run directly, so even a call made on the UI thread
        // waits for the next message.
        handler.post(new Runnable() {

            @Override
            public void run() {
                RecordActivity_.super.onDataLoaded(mode, rsp);
            }
        });
    }

    @Override
    public void loadData(RecordActivity.LoadMode mode) {

        // Copied into a final local so the anonymous Runnable can capture it.
        final RecordActivity.LoadMode mode_ = mode;

        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // The qualified super runs the original body; a plain call would come back to this
                // override and queue itself again.
                RecordActivity_.super.loadData(mode_);
            }
        });
    }

    /**
     * Holds the caller's Context and an Intent aimed at RecordActivity_; setFlags returns the
     * builder for chaining.
     */
    public static class RecordIntentBuilder {

        private Context context;
        private final Intent intent;

        public RecordIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, RecordActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public RecordIntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Outside an Activity it falls back to a plain start, and no result comes back.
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
