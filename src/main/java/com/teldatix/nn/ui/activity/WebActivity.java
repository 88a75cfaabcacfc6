/*
 * Shows one web page in a WebView inside a pull-to-refresh frame, and the title bar shows the page
 * title. The launch URL comes from the KEY_URL intent extra. onCreate posts an auto refresh, and
 * its handler does the first load. After that, each page start in the WebViewClient triggers an
 * auto refresh so the header spins while the page loads, and each page finish ends it. Back
 * presses from the title bar button or the hardware key step back through the WebView history, and
 * close the activity once there is none. Page views are reported to Umeng analytics from onResume
 * and onPause.
 */
package com.teldatix.nn.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.android.common.util.Logger;
import com.teldatix.nn.R;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class WebActivity extends BaseActivity {

    /**
     * Intent extra holding the URL that is loaded on the first refresh and on every pull-down
     * refresh.
     */
    public static final String KEY_URL = "key_url";
    private String url;

    private WebView webView;
    private PtrFrameLayout refreshLayout;
    private PtrRotateHeader refreshHeader;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // url stays null when there is no intent or no extra; it is only read later, in
        // onRefreshBegin.
        if (getIntent() != null) {
            url = getIntent().getStringExtra(KEY_URL);
        }

        setContentView(R.layout.activity_web);
        initViews();

        // Posted so autoRefresh runs on a later pass of the UI thread queue, after initViews has
        // finished. The onRefreshBegin it causes finds webView.getUrl() still null and does the
        // first load.
        refreshLayout.post(new Runnable() {
            @Override public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
        // The page name given here must match the one passed to onPageEnd in onPause, so the
        // analytics page span is closed.
        MobclickAgent.onPageStart("内部web浏览页");
        MobclickAgent.onResume(this);
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("内部web浏览页");
        MobclickAgent.onPause(this);
    }

    @Override protected void initViews() {
        super.initViews();
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        webView = (WebView) findViewById(R.id.web_view);
        // Same back rule as onKeyUp: go back in the WebView history first, and close the activity
        // only when no history is left.
        titleBarBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        setupWebView();
        setupRefresh();
    }

    private void setupRefresh() {
        refreshHeader = new PtrRotateHeader(this);
        refreshLayout.setPinContent(true);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the WebView is scrolled to its top, so a swipe
                // inside a scrolled page scrolls the page instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads the launch URL on a pull or on the first load, but not when a page start
                // triggered the refresh. The URL is null if the intent had no KEY_URL extra.
                if (!frame.isAutoRefresh() || webView.getUrl() == null) {
                    webView.loadUrl(url);
                }
            }
        });
        // measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height before
        // layout. For example, a 60 px header keeps the content offset by 120 px while loading.
        refreshHeader.measure(0, 0);
        int headerHeight = refreshHeader.getMeasuredHeight();
        refreshLayout.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void setupWebView() {
        // A cached copy is used whenever one exists, even if stale; the network is used only on a
        // cache miss.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // App cache files go to a private app directory named "cache", which getDir creates if it
        // is absent.
        String appCacheDir = this.getApplicationContext().getDir("cache", MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new TitleChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("shouldOverrideUrlLoading--url:" + url);
            // indexOf == 0 means the URL starts with "tel:". Such links open the dialer with the
            // number filled in instead of loading in the WebView.
            if (url.indexOf("tel:") == 0) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                WebActivity.this.startActivity(intent);
            } else {
                // Every other link loads in this same WebView. Returning true tells the WebView
                // the load was handled here, so it does not handle it a second time.
                view.loadUrl(url);
            }
            return true;
        }
        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the spinning header for each navigation. The WebView already has a URL at this
            // point, so onRefreshBegin skips reloading.
            refreshLayout.autoRefresh();
        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Ends the refresh started either by onPageStarted or by a pull.
            refreshLayout.refreshComplete();
        }
        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.debug("onReceivedError--errorCode:" + errorCode + "   description:" + description + "    failingUrl:" + failingUrl);
        }
    };

    private class TitleChromeClient extends WebChromeClient {
        @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title bar follows the document title of each page that loads.
            titleBarTitleText.setText(title);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        // Only the back key's up event is consumed here; every other key goes to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_UP
                && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }

        return result;
    }
}
