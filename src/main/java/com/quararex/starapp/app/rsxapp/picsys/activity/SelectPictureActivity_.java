/*
 * Subclass of SelectPictureActivity that moves loadAlbums onto a background executor and posts
 * showAlbums back through a Handler. So calling either method from any thread runs the parent body
 * on the right thread. The static intent(Context) builder creates Intents that target this
 * subclass, so these overrides are the ones that run.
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

// Dispatches the parent's UI-thread and background methods to their threads.
public final class SelectPictureActivity_
  extends SelectPictureActivity
{
  /**
   * Created while the activity is constructed, so it binds to that thread's Looper (the main
   * thread), and posted runnables run on the UI thread.
   */
  private Handler handler = new Handler();

  private void afterSetContentView()
  {}

  private void restoreState(Bundle savedInstanceState)
  {}

  public static Builder intent(Context context)
  {
    return new Builder(context);
  }

  /**
   * Returns at once; the parent's loadAlbums body runs later on a BackgroundExecutor thread.
   */
  @Override
  public void loadAlbums()
  {
    BackgroundExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        SelectPictureActivity_.super.loadAlbums();
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The empty restore hook runs before the parent's onCreate, so any restored fields would be
    // ready when that code reads them.
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void setContentView(int layoutResID)
  {
    // Each setContentView overload calls the empty afterSetContentView hook only after the parent
    // has installed the layout.
    super.setContentView(layoutResID);
    afterSetContentView();
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    afterSetContentView();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    afterSetContentView();
  }

  @Override
  public void showAlbums()
  {
    // Queues the parent's showAlbums on the UI thread, so background work can call it directly.
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        SelectPictureActivity_.super.showAlbums();
      }
    });
  }

  public static class Builder
  {
    private Context context;
    private final Intent intent;

    public Builder(Context context)
    {
      this.context = context;
      this.intent = new Intent(context, SelectPictureActivity_.class);
    }

    public Intent getIntent()
    {
      return this.intent;
    }

    public Builder setFlags(int flags)
    {
      this.intent.setFlags(flags);
      return this;
    }

    public void start()
    {
      this.context.startActivity(this.intent);
    }

    /**
     * A non-Activity context cannot receive a result, so the request code is dropped and a plain
     * start is used.
     */
    public void startForResult(int requestCode)
    {
      if ((this.context instanceof Activity))
      {
        ((Activity)this.context).startActivityForResult(this.intent, requestCode);
        return;
      }
      this.context.startActivity(this.intent);
    }
  }
}
