/*
 * Subclass that the activity is launched as, giving the annotated methods their threading. Calls
 * to loadNews and unfollowUser wrap the superclass body in a Runnable for BackgroundExecutor.
 * Calls to showNews and onUnfollowResult post the superclass body to a main-thread Handler. So a
 * request runs off the main thread and its result is applied on it. IntentBuilder builds intents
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
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Usernews;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SeconduserUnattentionResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SeconduserNewsResponse;

public final class MyNewsActivity_
    extends MyNewsActivity
{

    /**
     * Created while the activity is built on the main thread, so posted runnables run on the main
     * looper in the order they were posted.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The hooks beforeCreate and afterSetContentView are empty, so these overrides only
        // delegate to the superclass.
        beforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void beforeCreate(Bundle savedInstanceState) {
    }

    private void afterSetContentView() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static MyNewsActivity_.IntentBuilder intentBuilder(Context context) {
        return new MyNewsActivity_.IntentBuilder(context);
    }

    @Override
    public void onUnfollowResult(final SeconduserUnattentionResponse response, final Usernews usernews) {
        // The caller, usually a background thread, returns at once; the superclass body runs later
        // on the main thread.
        Runnable runnable = new Runnable() {


            public void run() {
                MyNewsActivity_.super.onUnfollowResult(response, usernews);
            }

        }
        ;
        handler.post(runnable);
    }

    @Override
    public void showNews(final LoadType loadType, final SeconduserNewsResponse response) {
        Runnable runnable = new Runnable() {


            public void run() {
                MyNewsActivity_.super.showNews(loadType, response);
            }

        }
        ;
        handler.post(runnable);
    }

    @Override
    public void unfollowUser(final Usernews usernews) {
        // The superclass body runs on the executor, so the network call stays off the main thread.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                MyNewsActivity_.super.unfollowUser(usernews);
            }

        }
        );
    }

    @Override
    public void loadNews(final LoadType loadType) {
        // This is why the loadNews call in onCreate does not block the main thread.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                MyNewsActivity_.super.loadNews(loadType);
            }

        }
        );
    }

    /**
     * Holds the Context and an Intent aimed at MyNewsActivity_, so launches get the threading
     * overrides.
     */
    public static class IntentBuilder {

        private Context context;
        private final Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MyNewsActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public MyNewsActivity_ .IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void startActivity() {
            context.startActivity(intent);
        }

        public void startForResult(int requestCode) {
            // A non-Activity context cannot deliver a result, so it falls back to a plain start
            // and requestCode is ignored.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

    }

}
