/*
 * Subclass that carries out SettingActivity's threading annotations. uploadAvatar and saveName are
 * handed to BackgroundExecutor, while onAvatarUpdated and onNameSaved are posted to a Handler.
 * Each override calls the superclass body with the same arguments, so when a background method
 * calls its UI callback, the call passes through the posting override here. IntentBuilder builds
 * launch intents aimed at this subclass.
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
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.UserSetResponse;

public final class SettingActivity_
  extends SettingActivity
{
  /**
   * Created during field initialization, so it is bound to the looper of the thread that
   * constructs the activity, which for activities the system creates is the main thread.
   */
  private Handler handler = new Handler();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Restoration runs before the superclass onCreate builds the views; restoreState is empty
    // here.
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  private void afterSetContentView()
  {
  }

  private void restoreState(Bundle savedInstanceState)
  {
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    afterSetContentView();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    afterSetContentView();
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    afterSetContentView();
  }

  public static SettingActivity_.IntentBuilder intent(Context context)
  {
    return new SettingActivity_.IntentBuilder(context);
  }

  @Override
  public void onAvatarUpdated(final boolean success)
  {
    // post returns at once and the superclass body runs later on the handler's thread, so the
    // caller cannot count on the views being updated when this returns.
    this.handler.post(new Runnable() {
      @Override
      public void run()
      {
        SettingActivity_.super.onAvatarUpdated(success);
      }
    });
  }

  @Override
  public void onNameSaved(final String name, final UserSetResponse response)
  {
    this.handler.post(new Runnable() {
      @Override
      public void run()
      {
        SettingActivity_.super.onNameSaved(name, response);
      }
    });
  }

  @Override
  public void saveName(final String name)
  {
    BackgroundExecutor.execute(new Runnable() {
      @Override
      public void run()
      {
        SettingActivity_.super.saveName(name);
      }
    });
  }

  @Override
  public void uploadAvatar(final String imagePath)
  {
    BackgroundExecutor.execute(new Runnable() {
      @Override
      public void run()
      {
        SettingActivity_.super.uploadAvatar(imagePath);
      }
    });
  }

  public static class IntentBuilder
  {
    private final Intent intent;
    private Context context;

    public IntentBuilder(Context context)
    {
      this.context = context;
      this.intent = new Intent(context, SettingActivity_.class);
    }

    public Intent getIntent()
    {
      return this.intent;
    }

    public SettingActivity_.IntentBuilder setFlags(int flags)
    {
      this.intent.setFlags(flags);
      return this;
    }

    public void startActivity()
    {
      this.context.startActivity(this.intent);
    }

    /**
     * When the context is not an Activity, it falls back to a plain start with no result, because
     * only an Activity can receive onActivityResult.
     */
    public void startForResult(int requestCode)
    {
      if ((this.context instanceof Activity))
        ((Activity)this.context).startActivityForResult(this.intent, requestCode);
      else
        this.context.startActivity(this.intent);
    }
  }
}
