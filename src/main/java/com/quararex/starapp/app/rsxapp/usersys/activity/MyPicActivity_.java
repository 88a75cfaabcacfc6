/*
 * Subclass that MyPicActivity is launched as. It adds no threading, since the parent has no
 * @Background or @UiThread methods; the empty hooks around onCreate and setContentView only
 * delegate to the superclass. On very old platform versions it sends a first back-key press to
 * onBackPressed, which the framework only calls itself from API level 5 on. IntentBuilder creates
 * intents that target this subclass, with optional flags, and starts them from the stored Context.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class MyPicActivity_
    extends MyPicActivity
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK levels below 5 and only for the first, unrepeated back-key event; the event
        // still goes on to super afterward.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static MyPicActivity_ .IntentBuilder intentBuilder(Context context) {
        return new MyPicActivity_ .IntentBuilder(context);
    }

    public static class IntentBuilder {

        private Context context;
        private final Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            // The intent names the subclass, so the launched activity includes these overrides.
            intent = new Intent(context, MyPicActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public MyPicActivity_ .IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void startActivity() {
            context.startActivity(intent);
        }

        public void startForResult(int requestCode) {
            // A non-Activity context cannot receive a result, so it falls back to a plain start
            // and requestCode is ignored.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

    }

}
