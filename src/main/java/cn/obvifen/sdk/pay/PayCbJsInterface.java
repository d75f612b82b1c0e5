/*
 * JavaScript bridge for the payment page. payResult posts the result to the given handler under
 * the stored what code, then finishes the activity hosting the page.
 */
package cn.obvifen.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

/**
 * 支付网页的JS接口（ObvifenSdk）：网页把支付结果交给打开网页的支付方式，"success" 表示已支付
 */
public class PayCbJsInterface {
	private Activity activity;
	private Handler handler;
	private int what;

	public PayCbJsInterface(Activity activity, Handler handler, int what) {
		this.activity = activity;
		this.handler = handler;
		this.what = what;
	}

	/** 网页调用 ObvifenSdk.payResult(result)，然后关闭网页 */
	@JavascriptInterface
	public void payResult(String result) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			// A null result is sent as an empty string, so msg.obj is always a String.
			msg.obj = result == null ? "" : result;
			handler.sendMessage(msg);
		}
		// The activity finishes even when no handler was given.
		activity.finish();
	}
}
