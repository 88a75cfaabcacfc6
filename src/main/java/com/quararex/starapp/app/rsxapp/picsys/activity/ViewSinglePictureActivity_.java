/*
 * Subclass of ViewSinglePictureActivity that gives its thread annotations effect. download,
 * initViews and report are sent to BackgroundExecutor, while showContentInfo and showReportResult
 * are posted to the UI thread through a Handler. Because the parent's onCreate calls initViews,
 * the content fetch starts on a background thread and its result comes back through the posted
 * showContentInfo. The static Builder creates Intents that target this subclass, so these
 * overrides take effect.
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
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondContentInfoResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondcontentReportResponse;

// Dispatches the parent's UI-thread and background methods to their threads.
public final class ViewSinglePictureActivity_ extends ViewSinglePictureActivity {

	/**
	 * Created during construction, so it binds to that thread's Looper (the main thread).
	 */
	private Handler handler = new Handler();

	private void afterSetContentView() {
	}

	private void restoreState(Bundle savedInstanceState) {
	}

	public static Builder intent(Context context) {
		return new Builder(context);
	}

	@Override
	public void download() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ViewSinglePictureActivity_.super.download();
			}
		});
	}

	/**
	 * Reached from the parent's onCreate; the network fetch leaves the UI thread here.
	 */
	@Override
	public void initViews() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ViewSinglePictureActivity_.super.initViews();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		restoreState(savedInstanceState);
		// Restore hook runs first, so restored fields would be set before the parent's setup reads
		// them.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void report() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ViewSinglePictureActivity_.super.report();
			}
		});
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
	public void showContentInfo(final SecondContentInfoResponse response) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ViewSinglePictureActivity_.super.showContentInfo(response);
			}
		});
	}

	@Override
	public void showReportResult(final SecondcontentReportResponse response) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ViewSinglePictureActivity_.super.showReportResult(response);
			}
		});
	}

	/**
	 * Builds Intents that explicitly target this subclass rather than the plain parent class.
	 */
	public static class Builder {

		private Context context;
		private final Intent intent;

		public Builder(Context context) {
			this.context = context;
			intent = new Intent(context, ViewSinglePictureActivity_.class);
		}

		public Intent getIntent() {
			return intent;
		}

		public Builder setFlags(int flags) {
			intent.setFlags(flags);
			return this;
		}

		public void start() {
			context.startActivity(intent);
		}

		/**
		 * Without an Activity context no result can come back, so it falls back to startActivity
		 * and the request code is ignored.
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
