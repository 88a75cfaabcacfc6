/*
 * Subclass of DoPictureActivity whose Builder creates and launches Intents aimed at it. It moves
 * each @Background method onto BackgroundExecutor and each @UiThread method onto a main-thread
 * Handler. Each such method is overridden to call the super implementation from a Runnable.
 */
package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.ContentWriteContentResponse;

public final class DoPictureActivity_
        extends DoPictureActivity {

    /**
     * Bound to the thread that constructs the activity, the main thread, so posted Runnables run
     * there; it hides the parent's uiHandler only for code typed as this class.
     */
    private Handler uiHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring state comes before the parent's onCreate; this hook and hookContentView do
        // nothing yet.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void restoreState(Bundle savedInstanceState) {
    }

    private void hookContentView() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        hookContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        hookContentView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        hookContentView();
    }

    public static Builder intent(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private Context context;
        private final Intent intent;

        public Builder(Context context) {
            this.context = context;
            intent = new Intent(context, DoPictureActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public Builder withFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * With a non-Activity context there is no caller to receive a result, so the intent is
         * started plainly and requestCode is ignored.
         */
        public void startForResult(int requestCode) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void showImage() {
        // Posting keeps view access on the main thread even when called from loadImage's
        // background task.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                DoPictureActivity_.super.showImage();
            }
        });
    }

    @Override
    public void handleUploadResult(final ContentWriteContentResponse resp) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                DoPictureActivity_.super.handleUploadResult(resp);
            }
        });
    }

    @Override
    public void upload() {
        // The parent body runs later on an executor thread, so this returns at once.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DoPictureActivity_.super.upload();
            }
        });
    }

    @Override
    public void loadImage() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DoPictureActivity_.super.loadImage();
            }
        });
    }

}
