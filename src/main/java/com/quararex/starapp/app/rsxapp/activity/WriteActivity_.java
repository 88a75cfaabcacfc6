/*
 * Subclass of WriteActivity that changes which thread each inherited operation runs on. The
 * editing and saving operations (deleteContent, handleScanResult, initViews, saveAndPublish,
 * saveDraft, submitContent, autoSave) hand the superclass body to BackgroundExecutor and return at
 * once. The result and display callbacks (onDeleteResult, onSaveResult, onSubmitResult,
 * showContent) post the superclass body to handler_, so work started in the background can report
 * back on the handler's thread. Every setContentView overload calls loadImage after the layout is
 * set. IntentBuilder creates an explicit Intent that targets this class.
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
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.ContentSubmitResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.ContentWriteContentResponse;

public final class WriteActivity_
  extends WriteActivity
{
  /**
   * Built while the activity object is being constructed, so it is bound to the Looper of the
   * constructing thread. For an activity the framework launches, that is the main thread, which is
   * where every posted callback below runs.
   */
  private Handler handler_ = new Handler();
  
  private void loadImage()
  {}
  
  private void restoreState(Bundle savedInstanceState) {}
  
  /**
   * Entry point for launching this activity: callers chain addFlags as needed, then call start or
   * startForResult on the returned builder.
   */
  public static IntentBuilder intentBuilder(Context context)
  {
    return new IntentBuilder(context);
  }
  
  @Override
  public void deleteContent()
  {
    // Returns before deletion has happened, because the inherited body runs later on a
    // BackgroundExecutor thread. That body must not touch views directly; it can report back
    // through onDeleteResult, which posts to the UI handler.
    BackgroundExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        WriteActivity_.super.deleteContent();
      }
    });
  }
  
  @Override
  public void handleScanResult(final String scanResult)
  {
    // scanResult is captured as a final local so the runnable can still read it after this method
    // has returned.
    BackgroundExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        WriteActivity_.super.handleScanResult(scanResult);
      }
    });
  }
  
  @Override
  public void initViews()
  {
    // initViews also runs off the calling thread, so any view changes it makes have to go through
    // the handler-posted methods such as showContent.
    BackgroundExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        WriteActivity_.super.initViews();
      }
    });
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Below SDK 5 the framework never calls onBackPressed, so a first, non-repeated back press is
    // routed to it here. super.onKeyDown still runs afterwards in every case.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Runs before super.onCreate, so any state it restores is already in place when the superclass
    // does its own setup.
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
  }
  
  @Override
  public void onDeleteResult(final boolean success)
  {
    // Posting lets a background save, submit or delete deliver its outcome here, while the
    // superclass handler runs on handler_'s thread, where views may be updated.
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        WriteActivity_.super.onDeleteResult(success);
      }
    });
  }
  
  @Override
  public void onSaveResult(final ContentWriteContentResponse response)
  {
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        WriteActivity_.super.onSaveResult(response);
      }
    });
  }
  
  @Override
  public void onSubmitResult(final ContentSubmitResponse response)
  {
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        WriteActivity_.super.onSubmitResult(response);
      }
    });
  }
  
  @Override
  public void saveAndPublish()
  {
    BackgroundExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        WriteActivity_.super.saveAndPublish();
      }
    });
  }
  
  @Override
  public void saveDraft(final boolean needFinish)
  {
    // needFinish is captured as final and reaches the superclass unchanged on the background
    // thread.
    BackgroundExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        WriteActivity_.super.saveDraft(needFinish);
      }
    });
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Runs only after super.setContentView, so the views loadImage may look up already exist.
    loadImage();
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    loadImage();
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    loadImage();
  }
  
  @Override
  public void showContent()
  {
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        WriteActivity_.super.showContent();
      }
    });
  }
  
  @Override
  public void submitContent()
  {
    BackgroundExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        WriteActivity_.super.submitContent();
      }
    });
  }
  
  @Override
  public void autoSave()
  {
    BackgroundExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        WriteActivity_.super.autoSave();
      }
    });
  }
  
  /**
   * Holds one Intent for its whole life: getIntent returns that same object, and both start
   * methods launch it. Flags added through addFlags are therefore kept.
   */
  public static class IntentBuilder
  {
    private Context context_;
    private final Intent intent_;
    
    public IntentBuilder(Context context)
    {
      this.context_ = context;
      this.intent_ = new Intent(this.context_, WriteActivity_.class);
    }
    
    public IntentBuilder addFlags(int flags)
    {
      this.intent_.addFlags(flags);
      return this;
    }
    
    public Intent getIntent()
    {
      return this.intent_;
    }
    
    public void start()
    {
      this.context_.startActivity(this.intent_);
    }
    
    public void startForResult(int requestCode)
    {
      // A result can only come back when the context is an Activity. Otherwise the builder falls
      // back to a plain start and requestCode is dropped. Starting from a non-activity Context
      // generally needs FLAG_ACTIVITY_NEW_TASK added through addFlags first.
      if ((this.context_ instanceof Activity))
      {
        ((Activity)this.context_).startActivityForResult(this.intent_, requestCode);
        return;
      }
      this.context_.startActivity(this.intent_);
    }
  }
}
