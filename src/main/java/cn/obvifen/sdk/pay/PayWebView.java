/*
 * Opens the URL with its title in WebViewActivity, passing null and 0 before the URL, so nothing
 * is reported back.
 */
package cn.obvifen.sdk.pay;

import android.content.Context;

/**
 * 微信网页支付页面：在 WebViewActivity 中打开，结果不回传
 */
public class PayWebView {

	public static void start(Context context, String url, String title) {
		WebViewActivity.start(context, null, 0, url, title);
	}
}
