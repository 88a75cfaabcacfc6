/*
 * Builds H5 page views and starts H5 screens. build stacks an optional TitleBar over a
 * JavaScript-enabled WebView in a vertical LinearLayout. It exposes each JsCallback under its map
 * key, plus a JSInterface bridge, and reports a page finish or error to the H5ResultListener. It
 * stores both parts as a PageParts tag, which the getters and title setters read back, so those
 * work only on views built here. openH5 chooses the screen by H5Mode and passes the request as
 * JSON under "webviewconfig".
 */
package com.quararex.starapp.app.rsxapp.h5sys.core.service.impl;

import com.quararex.starapp.app.rsxapp.activity.OpenTopicActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.quararex.starapp.app.rsxapp.activity.OpenAlbumPageActivity;
import com.quararex.starapp.app.rsxapp.h5sys.H5Host;
import com.quararex.starapp.app.rsxapp.h5sys.JSInterface;
import com.quararex.starapp.app.rsxapp.h5sys.activity.WebExternViewActivity;
import com.quararex.starapp.app.rsxapp.h5sys.activity.WebViewActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;

import java.util.Map;

/**
 * The H5 service that RSAApplication registers: builds the web page views (a title bar over a
 * WebView, or the WebView alone) and opens H5 pages in their screens.
 */
public class H5ServiceImpl extends H5Service {

	/** The parts of a built page view, kept as its tag. */
	private static class PageParts {
		/**
		 * Null for album views, which are built without a title bar.
		 */
		TitleBar titleBar;
		WebView webView;
	}

	@Override
	public View createView(Activity activity, H5Request request, H5ResultListener listener) {
		return build(activity, request, listener, true);
	}

	@Override
	public View createViewWithClick(Activity activity, H5Request request, View.OnClickListener tbOnClick,
			H5ResultListener listener) {
		View view = build(activity, request, listener, true);
		// When the request's title is not clickable, tbOnClick is dropped.
		if (request.isTitleClickable()) {
			getTitleBar(view).setTitleClickListener(tbOnClick);
		}
		return view;
	}

	@Override
	public View createAlbumView(Activity context, H5Request request, H5ResultListener listener) {
		// This view has no title bar, so the title setters and setRightClickListener do nothing on
		// it.
		return build(context, request, listener, false);
	}

	@Override
	public View createCommentView(Activity activity, H5Request request, H5ResultListener listener) {
		return build(activity, request, listener, true);
	}

	/** comment pages open in WebViewActivity, album pages in OpenAlbumPageActivity, others outside. */
	@Override
	public void openH5(Context context, H5Request request, H5Mode h5Mode, boolean isFull) {
		Intent intent;
		if (h5Mode == H5Mode.comment) {
			intent = new Intent(context, WebViewActivity.class);
		} else if (h5Mode == H5Mode.openalbumpage) {
			intent = new Intent(context, OpenAlbumPageActivity.class);
		} else {
			intent = new Intent(context, WebExternViewActivity.class);
		}
		intent.putExtra("webviewconfig", JSON.toJSONString(request));
		// Starting an activity from a non-Activity context, such as the application, requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Opens the topic page at url in OpenTopicActivity (a page's OPEN_TOPIC_VIEW call). */
	public static void openTopic(Context context, String url) {
		Intent intent = new Intent(context, OpenTopicActivity.class);
		// No new-task flag is added here, so callers pass an Activity, as OpenTopicViewHandler
		// does with the fragment's activity.
		intent.putExtra("webviewconfig", JSON.toJSONString(new H5Request.Builder(url).build()));
		context.startActivity(intent);
	}

	@Override
	public void setTitles(View view, String title, String url) {
		TitleBar titleBar = getTitleBar(view);
		if (titleBar != null) {
			titleBar.setTitle(title);
		}
		// This runs after setTitle, so a title parameter in url replaces the title that was passed
		// in.
		setTitle2(view, url);
	}

	/**
	 * Takes the title from a page address's "title" parameter (".../topic-detail.html?mod_id=6&title=我的喜欢"
	 * gives 我的喜欢); an address without one leaves the title as it is.
	 */
	@Override
	public void setTitle2(View view, String url) {
		TitleBar titleBar = getTitleBar(view);
		if (titleBar == null || url == null || url.indexOf('?') < 0) {
			return;
		}
		// Trace: "p.html?x=1&title=A%20B" splits into "x=1" and "title=A%20B", and Uri.decode
		// turns the second into "A B". The loop does not stop at the first match, so with several
		// title parameters the last one wins.
		for (String param : url.substring(url.indexOf('?') + 1).split("&")) {
			if (param.startsWith("title=")) {
				titleBar.setTitle(Uri.decode(param.substring("title=".length())));
			}
		}
	}

	@Override
	public void setRightClickListener(View view, View.OnClickListener rightClickListener) {
		TitleBar titleBar = getTitleBar(view);
		if (titleBar != null) {
			titleBar.setActionClickListener(rightClickListener);
		}
	}

	@Override
	public void reload(View view) {
		getWebView(view).reload();
	}

	@Override
	public WebView getWebView(View view) {
		// A view not made by build has no PageParts tag, and this cast fails.
		return ((PageParts) view.getTag()).webView;
	}

	@Override
	public TitleBar getTitleBar(View view) {
		return ((PageParts) view.getTag()).titleBar;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private View build(Activity activity, H5Request request, final H5ResultListener listener, boolean withTitleBar) {
		PageParts parts = new PageParts();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		if (withTitleBar) {
			parts.titleBar = new TitleBar(activity);
			parts.titleBar.setTitle(request.getTitle());
			parts.titleBar.setLeftTitle(request.getLeftTitle());
			root.addView(parts.titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		parts.webView = new WebView(activity);
		// The page's scripts and the bridge objects added below need JavaScript enabled.
		parts.webView.getSettings().setJavaScriptEnabled(true);
		// Setting a client also keeps link navigation inside this WebView instead of handing it to
		// a browser.
		parts.webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The listener is optional; when it is null, no one is told.
				if (listener != null) {
					listener.onResult(true);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (listener != null) {
					listener.onResult(false);
				}
			}
		});
		if (request.getMap() != null) {
			for (Map.Entry<String, JsCallback> entry : request.getMap().entrySet()) {
				final JsCallback callback = entry.getValue();
				// The WebView calls invoke on its own background thread, not the UI thread, so
				// each JsCallback runs on that thread.
				parts.webView.addJavascriptInterface(new Object() {
					// This annotation is what makes invoke reachable from the page on API 17 and
					// later.
					@JavascriptInterface
					public void invoke(String result) {
						callback.invoke(result);
					}
				}, entry.getKey());
			}
		}
		// the page's calls into the app (sendMsgToExternal, getClientConfig, ...) under the bridge's name
		parts.webView.addJavascriptInterface(new JSInterface(activity, activity instanceof H5Host.HostCallback
				? (H5Host.HostCallback) activity : null, request.getMap(), parts.webView), JSInterface.TAG);
		// A height of 0 with weight 1 lets the WebView take all the height left below the title
		// bar.
		root.addView(parts.webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.setTag(parts);
		// Without a url, the WebView stays empty until the caller loads a page through getWebView.
		if (request.getUrl() != null) {
			parts.webView.loadUrl(request.getUrl());
		}
		return root;
	}
}
