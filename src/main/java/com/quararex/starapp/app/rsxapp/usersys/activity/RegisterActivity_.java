/*
 * Adds the threading that the annotations declare. checkUser hands its work to BackgroundExecutor
 * through CheckUserTask, and onLoginResponse posts its work to handler_. Those tasks call back
 * into checkUserInBackground and showLoginResponse, which reach the parent's bodies through super.
 * IntentBuilder builds an intent that targets this subclass, so the rerouting is in place whenever
 * the screen is started through it.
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
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondUserLoad2Response;

public final class RegisterActivity_
        extends RegisterActivity {


    /**
     * Created while the activity is constructed on the main thread, so its posts run on the main
     * looper.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // restoreState runs before super.onCreate so saved state is in place before the parent
        // builds its views; here it does nothing.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void restoreState(Bundle savedInstanceState) {
    }

    private void afterContentSet() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant calls the afterContentSet hook once the views exist; the
        // hook is empty here.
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

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onLoginResponse(final SecondUserLoad2Response response) {
        // Returns at once; the parent body runs later on the main thread, so the UI has not
        // changed yet when this returns.
        handler_.post(new LoginResultTask(this, response));
    }

    @Override
    public void checkUser(final String ticket) {
        // Returns at once; the ticket travels inside the task to the executor thread.
        BackgroundExecutor.execute(new CheckUserTask(this, ticket));
    }

    /** The parent's checkUser, run by CheckUserTask on the background executor. */
    void checkUserInBackground(String ticket) {
        super.checkUser(ticket);
    }

    /** The parent's onLoginResponse, run by LoginResultTask on the main thread. */
    void showLoginResponse(SecondUserLoad2Response response) {
        super.onLoginResponse(response);
    }

    public static class IntentBuilder {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder(Context context) {
            context_ = context;
            intent_ = new Intent(context, RegisterActivity_.class);
        }

        public Intent getIntent() {
            return intent_;
        }

        public IntentBuilder setFlags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // A non-Activity context cannot receive a result, so it falls back to a plain start
            // and the request code is dropped.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }
    }

}
