/*
 * Generated subclass that is the class to start for this screen. It runs loadData and followAuthor
 * on BackgroundExecutor and posts showContents and onFollowResult through a Handler, so each body
 * in AuthorActivity runs on its intended thread. It also calls a hook after every setContentView
 * variant, sends the back key to onBackPressed on very old SDKs, and provides an IntentBuilder for
 * starting it.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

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
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.ContentAuthorlistResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SeconduserAttentionResponse;

public final class AuthorActivity_
    extends AuthorActivity
{

    /**
     * The Handler binds to the looper of the constructing thread; Android constructs activities on
     * the main thread, so posted work runs there.
     */
    private final Handler handler = new Handler();

    public AuthorActivity_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The init hook runs before super.onCreate, so anything it set up would exist before the
        // parent reads the intent; it is empty here.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    private void afterSetContentView_() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Before SDK 5 the framework does not call onBackPressed itself, so the first,
                // non-repeated back press calls it here; super.onKeyDown still runs afterward.
                if (SdkVersionHelper.getSdkInt()< 5) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static AuthorActivity_.IntentBuilder intent(Context context) {
        return new AuthorActivity_.IntentBuilder(context);
    }

    @Override
    public void showContents(final ContentAuthorlistResponse response) {
        // loadData calls this from a background thread, and the post defers the UI work to the
        // main thread.
        handler.post(new Runnable() {


            public void run() {
                AuthorActivity_.super.showContents(response);
            }

        }
        );
    }

    @Override
    public void onFollowResult(final SeconduserAttentionResponse response) {
        handler.post(new Runnable() {


            public void run() {
                AuthorActivity_.super.onFollowResult(response);
            }

        }
        );
    }

    @Override
    public void loadData(final boolean more) {
        // Each call queues a separate task, so overlapping load-more calls can run concurrently;
        // any Throwable is passed to the default uncaught-exception handler instead of being lost
        // on the executor thread.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    AuthorActivity_.super.loadData(more);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void followAuthor() {
        // Same wrapping as loadData; exceptions not caught inside followAuthor reach the default
        // handler.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    AuthorActivity_.super.followAuthor();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Sets no extras: AuthorActivity finishes at once without a serialized Author under "author",
     * so callers must add it through getIntent().
     */
    public static class IntentBuilder {

        private Context context;
        private final Intent intent;


        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, AuthorActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public AuthorActivity_.IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        public void startForResult(int requestCode) {
            // Results come back only to an Activity; any other Context falls back to a plain
            // start, and requestCode is dropped.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

    }

}
