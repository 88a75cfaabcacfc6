/*
 * Declares the contract for a service that shows web pages, plus the request object its methods
 * take. Subclasses must build page views (plain, with a click listener, album or comment), open a
 * page in one of three modes, set titles, reload, and return the WebView or TitleBar held in a
 * view. attach and detach do nothing here. An H5Request carries the URL, the titles, a back-action
 * int, a clickable-title flag and a map of named JsCallbacks. It is usually assembled through its
 * Builder, which requires the URL up front.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.service;

import android.app.Activity;
import android.common.framework.BaseService;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;

import java.util.HashMap;

public abstract class H5Service extends BaseService {
	/**
	 * Passed to openH5 to choose how a page opens. The constants are lower case, so name() returns
	 * them exactly as written.
	 */
	public enum H5Mode {
		webview, comment, openalbumpage
	};

	/**
	 * Receives one String result. H5Request keeps these in a map keyed by name.
	 */
	public static abstract class JsCallback {
		public abstract void invoke(String result);
	}

	/**
	 * Reports a single boolean outcome for the views built by the create methods.
	 */
	public interface H5ResultListener {
		void onResult(boolean ok);
	}

	/**
	 * attach and detach are empty, so a subclass does no setup or teardown here unless it
	 * overrides them.
	 */
	@Override
	public void attach() {
	}

	@Override
	public void detach() {
	}

	public abstract View createView(Activity activity, H5Request request,
			H5ResultListener listener);

	/**
	 * Takes the same inputs as createView, plus a View.OnClickListener.
	 */
	public abstract View createViewWithClick(Activity activity,
			H5Request request, View.OnClickListener tbOnClick,
			H5ResultListener listener);

	public abstract void openH5(Context context, H5Request request,
			H5Mode h5Mode, boolean isFull);

	public abstract void setTitles(final View view, String title, String url);

	public abstract void setTitle2(final View view, String url);

	public abstract void setRightClickListener(View view,
			View.OnClickListener rightClickListener);

	/**
	 * Holds plain data. Through the no-arg constructor, titleClickable starts false,
	 * titlebarActionBack 0 and every reference field null.
	 */
	public static class H5Request {
		private HashMap<String, JsCallback> map;
		private String url;
		private String title;
		private String leftTitle;
		private int titlebarActionBack;
		private boolean titleClickable = false;

		public H5Request() {
		}

		/**
		 * Logs the URL at debug level, then copies each builder field. The map is assigned by
		 * reference, so the request and the builder share one HashMap.
		 */
		public H5Request(Builder b) {
			Log.d("H5Request",b.url);
			url = b.url;
			title = b.title;
			map = b.map;
			titlebarActionBack = b.titlebarActionBack;
			leftTitle = b.leftTitle;
			titleClickable = b.titleClickable;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getTitlebarActionBack() {
			return titlebarActionBack;
		}

		public void setTitlebarActionBack(int titlebarActionBack) {
			this.titlebarActionBack = titlebarActionBack;
		}

		/**
		 * Returns the stored HashMap itself, so changes made through it change this request.
		 */
		public HashMap<String, JsCallback> getMap() {
			return map;
		}

		public void setMap(HashMap<String, JsCallback> map) {
			this.map = map;
		}

		public String getLeftTitle() {
			return leftTitle;
		}

		public void setLeftTitle(String leftTitle) {
			this.leftTitle = leftTitle;
		}

		public boolean isTitleClickable() {
			return titleClickable;
		}

		public void setTitleClickable(boolean titleClickable) {
			this.titleClickable = titleClickable;
		}

		/**
		 * The URL comes only from the constructor, and each setter returns this for chaining.
		 * Every request from build() holds the same map reference the builder had.
		 */
		public static class Builder {
			private String url;
			private String title;
			private String leftTitle;
			private int titlebarActionBack;
			private HashMap<String, JsCallback> map;
			private boolean titleClickable = false;

			public Builder(String url) {
				this.url = url;
			}

			public Builder setTitle(String title) {
				this.title = title;
				return this;
			}

			public Builder setLeftTitle(String leftTitle) {
				this.leftTitle = leftTitle;
				return this;
			}

			/**
			 * The value passed as resBack is stored as titlebarActionBack.
			 */
			public Builder setTitlebarActionBack(int resBack) {
				titlebarActionBack = resBack;
				return this;
			}

			public Builder setTitleClickable(boolean titleClickable) {
				this.titleClickable = titleClickable;
				return this;
			}

			public Builder setJsVoMap(HashMap<String, JsCallback> map) {
				this.map = map;
				return this;
			}

			public H5Request build() {
				return new H5Request(this);
			}
		}
	}

	public abstract View createAlbumView(Activity context,
			H5Request h5Request, H5ResultListener resultListener);

	public abstract View createCommentView(Activity activity,
			H5Request h5Request, H5ResultListener listener);
	
	
	public abstract void reload(View view);
	
	public abstract WebView getWebView(View view);

    public abstract TitleBar getTitleBar(View view);
}
