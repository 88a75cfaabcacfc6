/*
 * Subclass to launch in place of SocietyDetailActivity. It moves each @Background method onto the
 * BackgroundExecutor and posts each @UiThread method to a main-thread Handler, and each then calls
 * the parent's body. loadData and requestJoinGroup therefore return at once, and their results
 * reach showData and showJoinResult as queued messages. IntentBuilder makes intents that target
 * this subclass.
 */
package com.quararex.starapp.app.rsxapp.societysys.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.GroupAddGroupResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.GroupInfoResponse;

public final class SocietyDetailActivity_
    extends SocietyDetailActivity
{

    /**
     * The handler is created during construction, so it is bound to the looper of the thread that
     * builds the activity, which for activities is the main thread.
     */
    private android.os.Handler handler_ = new android.os.Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras hook runs before super.onCreate, so anything it set would be ready when the
        // parent reads the intent; its body is empty.
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void injectExtras_(Bundle savedInstanceState) {
    }

    private void afterSetContentView_() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload calls the afterSetContentView_ hook once the views exist.
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    public static SocietyDetailActivity_ .IntentBuilder getIntentBuilder(Context context) {
        return new SocietyDetailActivity_ .IntentBuilder(context);
    }

    @Override
    public void showData(final LoadMode loadMode, final GroupInfoResponse response) {
        // It always posts, even when called on the UI thread, so the parent's showData runs later
        // as a queued message, in post order.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SocietyDetailActivity_.super.showData(loadMode, response);
            }

        }
        );
    }

    @Override
    public void showJoinResult(final GroupAddGroupResponse response) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SocietyDetailActivity_.super.showJoinResult(response);
            }

        }
        );
    }

    @Override
    public void requestJoinGroup() {
        // The parent's network call runs on the executor; the caller returns before the request
        // starts.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                SocietyDetailActivity_.super.requestJoinGroup();
            }

        }
        );
    }

    @Override
    public void loadData(final LoadMode loadMode) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                SocietyDetailActivity_.super.loadData(loadMode);
            }

        }
        );
    }

    public static class IntentBuilder {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder(Context context) {
            super();
            context_ = context;
            intent_ = new Intent(context, SocietyDetailActivity_.class);
        }

        public Intent getIntent() {
            return intent_;
        }

        public SocietyDetailActivity_ .IntentBuilder setFlags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void startActivity() {
            context_.startActivity(intent_);
        }

        /**
         * A context that is not an Activity can't receive a result, so the intent is started
         * plainly and requestCode is dropped.
         */
        public void startActivityForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
