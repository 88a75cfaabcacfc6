/*
 * Subclass that gives ViewPictureActivity its threading. fetchRecommend, report and download run
 * the parent bodies on BackgroundExecutor. onRecommendLoaded and onReportResult post the parent
 * bodies to a Handler, so they run on the main thread. Each public override hands a Runnable a
 * private wrapper that makes the super call. IntentBuilder creates intents that start this class
 * rather than the parent.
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
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.RecommendInfoResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondcontentReportResponse;

public final class ViewPictureActivity_
  extends ViewPictureActivity
{
  /**
   * Created while the activity is constructed, so it binds to the main looper, and posted results
   * run there.
   */
  private Handler handler_ = new Handler();

  public void onCreate(Bundle savedInstanceState)
  {
    // init_ runs before the parent onCreate, which already starts fetchRecommend.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  private void init_(Bundle savedInstanceState)
  {
  }
  
  /**
   * Called after every setContentView variant; it has no body.
   */
  private void afterSetContentView_() {}

  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    afterSetContentView_();
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    afterSetContentView_();
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    afterSetContentView_();
  }

  /**
   * On SDK levels below 5, a first back press (repeat count 0) is sent to onBackPressed, so the
   * result is still set there; the key then goes on to the parent handler.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  public static IntentBuilder intent(Context context) {
    return new IntentBuilder(context);
  }

  public static class IntentBuilder
  {
    private Context context_;
    private final Intent intent_;

    public IntentBuilder(Context context) {
      this.context_ = context;
      intent_ = new Intent(context, ViewPictureActivity_.class);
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

    /**
     * A non-Activity context cannot receive a result, so it falls back to a plain start.
     */
    public void startForResult(int requestCode) {
      if ((context_ instanceof Activity)) {
		((Activity)context_).startActivityForResult(intent_, requestCode);
	  }else {
        context_.startActivity(intent_);
      }
    }
  }

  public void onRecommendLoaded(final RecommendInfoResponse response, final boolean isRefresh)
  {
    handler_.post(new Runnable()
    {
      public void run() {
        ViewPictureActivity_.this.superOnRecommendLoaded(response, isRefresh);
      }
    });
  }

  public void onReportResult(final SecondcontentReportResponse response)
  {
    handler_.post(new Runnable()
    {
      public void run() {
        ViewPictureActivity_.this.superOnReportResult(response);
      }
    });
  }

  /**
   * The Runnables call these wrappers rather than the public overrides; calling an override would
   * dispatch to the executor or handler again and never reach the parent body.
   */
  private void superDownload()
  {
    super.download();
  }

  private void superOnReportResult(SecondcontentReportResponse response)
  {
    super.onReportResult(response);
  }

  public void download()
  {
    BackgroundExecutor.execute(new Runnable()
    {
      public void run() {
        ViewPictureActivity_.this.superDownload();
      }
    });
  }

  private void superReport()
  {
    super.report();
  }

  public void report()
  {
    BackgroundExecutor.execute(new Runnable()
    {
      public void run() {
        ViewPictureActivity_.this.superReport();
      }
    });
  }

  private void superFetchRecommend(boolean isRefresh)
  {
    super.fetchRecommend(isRefresh);
  }

  private void superOnRecommendLoaded(RecommendInfoResponse response, boolean isRefresh)
  {
    super.onRecommendLoaded(response, isRefresh);
  }

  /**
   * Every call queues a new task, including the retries and next-page requests from
   * onRecommendLoaded.
   */
  public void fetchRecommend(final boolean isRefresh)
  {
    BackgroundExecutor.execute(new Runnable()
    {
      public void run() {
        ViewPictureActivity_.this.superFetchRecommend(isRefresh);
      }
    });
  }
}
