/*
 * Customer-service screen: loads a fixed page into a WebView with JavaScript enabled. A QdJSLinker
 * is bound for the page, so its scripts can call the hints, dialing and chat actions.
 */
package com.obvifen.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.obvifen.sdk.common.utils.ResUtil;

import com.obvifen.service.utils.QdJSLinker;

/**
 * 客服页面，页面通过 QdJSLinker 调用提示、拨号、QQ会话
 */
public class QdServiceActivity extends Activity {
    /**
     * Page loaded on every onCreate.
     */
    private static final String SERVICE_URL = "http://api.gamesdk.example/api/service_page.php";

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "obvifen_float_web"));
        WebView webView = (WebView) findViewById(ResUtil.getId(this, "obvifen_float_web_wv"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // The second argument is the global name the page's scripts use to reach the linker.
        webView.addJavascriptInterface(new QdJSLinker(this), "QdJSLinker");
        webView.loadUrl(SERVICE_URL);
    }
}
