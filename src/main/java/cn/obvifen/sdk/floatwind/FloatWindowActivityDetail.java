/*
 * Shows a WebView with JavaScript enabled and loads the address from getUrl, which subclasses such
 * as FloatWebView override; this base version reads the custombrowserurl extra.
 */
package cn.obvifen.sdk.floatwind;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.obvifen.sdk.common.utils.ResUtil;

/**
 * 打开 Intent 中 custombrowserurl 地址的网页
 */
public class FloatWindowActivityDetail extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(this, "obvifen_float_web"));
		WebView webView = (WebView) findViewById(ResUtil.getId(this, "obvifen_float_web_wv"));
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getUrl());
	}

	protected String getUrl() {
		return getIntent().getStringExtra("custombrowserurl");
	}
}
