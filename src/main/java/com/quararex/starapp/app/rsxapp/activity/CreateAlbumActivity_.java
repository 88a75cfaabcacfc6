/*
 * Subclass of CreateAlbumActivity that supplies the threading behind its annotations. publish is
 * handed to BackgroundExecutor, and handlePublishResult is posted through a Handler to the thread
 * that created the activity, so the request runs off the UI thread and its result is handled on
 * it. It also maps the back key on very old platform levels and offers an IntentBuilder that
 * launches this class.
 */
package com.quararex.starapp.app.rsxapp.activity;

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
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondrecommendSaveResponse;

public final class CreateAlbumActivity_
    extends CreateAlbumActivity
{

    /**
     * Created along with the activity object, so it binds to the Looper of the main thread that
     * builds activities; posts from the background publish land there.
     */
    private Handler handler = new Handler();

    public void onCreate(Bundle savedInstanceState) {
        restoreInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
    }

    private void afterSetContentView() {
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView();
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView();
    }

    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed exists only from API level 5. On earlier levels the first back press
        // (repeat count 0) is routed to it here, and the key still goes to super.onKeyDown
        // afterwards.
        if (SdkVersionHelper.getSdkInt()< 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static com.quararex.starapp.app.rsxapp.activity.CreateAlbumActivity_.IntentBuilder intent(Context context) {
        return new com.quararex.starapp.app.rsxapp.activity.CreateAlbumActivity_.IntentBuilder(context);
    }

    public void handlePublishResult(final SecondrecommendSaveResponse result) {
        handler.post(new Runnable() {


            public void run() {
                // Calls the parent's handlePublishResult directly, skipping this override, so the
                // posted task does not post itself again.
                CreateAlbumActivity_.super.handlePublishResult(result);
            }

        }
        );
    }

    public void publish() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                // Calls the parent's publish the same way. Its internal call to
                // handlePublishResult still dispatches to the override above, so the result lands
                // on the main thread.
                CreateAlbumActivity_.super.publish();
            }

        }
        );
    }

    public static class IntentBuilder {

        private Context context;
        private final Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, CreateAlbumActivity_.class);
        }

        public Intent build() {
            return intent;
        }

        public com.quararex.starapp.app.rsxapp.activity.CreateAlbumActivity_.IntentBuilder flags(int flags) {
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * A result can come back only when the context is an Activity; otherwise the screen is
         * started normally and no result is delivered.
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
