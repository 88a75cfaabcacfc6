/*
 * Shows a web page inside the shared H5 view. The request arrives as JSON in the "webviewconfig"
 * extra, and a relative url gets a fixed base address put in front of it. prepareRequest then lets
 * a subclass adjust the request. H5Service.createView builds the page with an
 * ExternWebViewListener, and the resulting WebView and TitleBar are kept in the fields.
 */
package com.quararex.starapp.app.rsxapp.h5sys.activity;

import android.common.framework.ACBaseApplication;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;

public class WebExternViewActivity extends BaseActivity {


    protected WebView webView;
    protected TitleBar titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String requestJsonStr = getIntent().getStringExtra("webviewconfig");
        // The extra must parse to a request with a non-null url, since getUrl() is dereferenced
        // right below.
        H5Service.H5Request webViewBean = JSON.parseObject(requestJsonStr, H5Service.H5Request.class);


        if (webViewBean.getUrl().startsWith("http://") || webViewBean.getUrl().startsWith("https://")) {//网址
            webViewBean.setUrl(webViewBean.getUrl());
        } else {//相对地址
            webViewBean.setUrl("http://h5.example/app20150408/" + webViewBean.getUrl());
        }
        // Runs after the url is resolved, so an override always sees the full address.
        prepareRequest(webViewBean);
        H5Service h5Service = ACBaseApplication.getServiceManager().getService(H5Service.class);
        View contentView = h5Service.createView(this, webViewBean, new ExternWebViewListener(this));

        setContentView(contentView);
        webView = h5Service.getWebView(contentView);
        titleBar = h5Service.getTitleBar(contentView);
        showLoading();
        h5Service.setTitle2(contentView, webViewBean.getUrl());
    }


    /**
     * 创建页面前调整请求，供子类覆盖
     */
    protected void prepareRequest(H5Service.H5Request webViewBean) {

    }

}
