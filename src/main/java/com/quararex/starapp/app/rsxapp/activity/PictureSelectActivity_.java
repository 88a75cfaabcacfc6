/*
 * Subclass of PictureSelectActivity that gives its annotated methods their threading.
 * fetchRandomPic runs on BackgroundExecutor, and showPic is posted to a Handler on the main
 * thread, so the server fetch never blocks the UI and the result is displayed on the UI thread. An
 * IntentBuilder starts this class with optional flags, either plainly or for a result. The
 * content-view and extras hooks do nothing.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.RandomPicResponse;

public final class PictureSelectActivity_
    extends PictureSelectActivity
{

    /**
     * Created while the activity is constructed on the main thread. A Handler made this way uses
     * that thread's looper, so its posts run on the UI thread.
     */
    private Handler uiHandler = new Handler();

    private void afterSetContentView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void injectExtras(Bundle paramBundle) {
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

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }


    public static class IntentBuilder {

        private final Intent intent;
        private Context context;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, PictureSelectActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can start for a result. Any other context falls back to a plain
            // start and never receives a result.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

    }

    @Override
    public void showPic(final RandomPicResponse picResponse) {
        // Posting makes showPic run on the UI thread whatever thread calls it. The call returns
        // before the display happens.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                PictureSelectActivity_.super.showPic(picResponse);
            }
        });
    }

    @Override
    public void fetchRandomPic(final String username) {
        // Runs the fetch off the main thread. When the parent's fetch calls showPic, it reaches
        // the override above and is posted back to the UI thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PictureSelectActivity_.super.fetchRandomPic(username);
            }
        });
    }

}
